package he

/**
 * Opens the consent dialog. GdprConsentFlow implements it.
 */
interface ConsentFlow {
    fun show()
}

package he

/**
 * Whether the user has given consent to analytics.
 */
interface ConsentQuery {
    fun hasConsent(): Boolean
}

package offerwall

/**
 * Closes the offerwall; the host activity gives it through CloseListenerProvider.
 */
interface CloseListener {
    fun close()
}

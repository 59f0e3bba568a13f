package consent.navigation

/**
 * Told of the user's consent choices, so the app can apply them to its SDKs.
 */
interface ConsentListener {
    fun applyConsent(enabled: Boolean)
    fun setAnalyticsEnabled(enabled: Boolean)
    fun contactSupport()
    fun onCompleted(hasConsent: Boolean)
}

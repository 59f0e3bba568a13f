package consent.navigation

import gdpr.consent.PrivacyLinks

/**
 * Actions the consent dialog offers: accept, open the terms or privacy page, open the settings.
 */
interface ConsentNavigation {
    fun accept()
    fun openTerms(legalInfo: PrivacyLinks)
    fun openPrivacy(legalInfo: PrivacyLinks)
    fun openSettings()

    /**
     * screenOrientation is the activity orientation value the consent screens are opened in.
     */
    class Config(val screenOrientation: Int)
}

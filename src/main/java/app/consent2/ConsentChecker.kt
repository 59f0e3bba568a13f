/*
 * Answers the consent query from the shared Analytics instance.
 */
package app.consent2

import consent.navigation.Analytics
import he.ConsentQuery

class ConsentChecker : ConsentQuery {
    override fun hasConsent(): Boolean = Analytics.instance.hasConsentGranted()
}

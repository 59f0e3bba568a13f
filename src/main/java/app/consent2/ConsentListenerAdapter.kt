/*
 * Maps the ConsentSdk calls onto the Analytics singleton. Showing registers the wrapped listener
 * and removal unregisters it. Personalization reports whether the dialog type requires action.
 */
package app.consent2

import consent.navigation.Analytics
import consent.navigation.ConsentListener
import he.ConsentSdk

class ConsentListenerAdapter(
    private val consentListener: ConsentListener
) : ConsentSdk {
    override fun showDialog() =
        Analytics.instance.addListener(consentListener)

    override fun removeListener() =
        Analytics.instance.removeListener(consentListener)

    override fun showSettings() =
        Analytics.instance.showSettings()

    override fun isPersonalized(): Boolean =
        Analytics.instance.dialogType.actionRequired
}

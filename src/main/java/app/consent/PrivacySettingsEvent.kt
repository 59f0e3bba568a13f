/*
 * Event named privacy_settings whose only parameter records the source as popup or settings.
 */
package app.consent

import app.consent.ConsentAnalyticsTracker.ConsentSource

internal class PrivacySettingsEvent(source: ConsentSource) : AnalyticsEvent {

    override val name: String = "privacy_settings"

    override val params: Map<String, String> = mapOf(
        "source" to ConsentSource.toName(source)
    )

}

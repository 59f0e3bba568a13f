/*
 * Event for saved GDPR or CCPA settings, recording the source and the on or off state of
 * advertising and analytics consent.
 */
package app.consent

import app.consent.ConsentAnalyticsTracker.ConsentSource
import gdpr.consent.DialogType

internal class SettingsSavedEvent(
    dialogType: DialogType,
    fromPopup: Boolean,
    advtEnabled: Boolean,
    analyticsEnabled: Boolean,
) : AnalyticsEvent {

    override val name: String = when (dialogType) {
        DialogType.GDPR -> "gdpr_settings_saved"
        DialogType.CCPA -> "ccpa_settings_saved"
        // These types throw during construction, so callers may create this event only for GDPR or
        // CCPA.
        DialogType.NONE,
        DialogType.UNDEFINED -> throw IllegalStateException("Wrong dialog type: [$dialogType]." +
            " SettingsSavedEvent should be logged only for CCPA or GDPR dialog types")
    }

    /**
     * For example, fromPopup true, advertising true and analytics false give source=popup,
     * advertising=on, analytics=off.
     */
    override val params: Map<String, String> = mapOf(
        "source" to ConsentSource.toName(if (fromPopup) ConsentSource.POPUP else ConsentSource.SETTINGS),
        "advertising" to advtEnabled.onOff,
        "analytics" to analyticsEnabled.onOff,
    )

    private val Boolean.onOff: String
        get() = if (this) "on" else "off"

}

/*
 * Consent-accepted event whose name comes from the dialog type and whose params carry a timestamp
 * and the given aaid.
 */
package app.consent

import gdpr.consent.DialogType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ConsentAcceptedEvent(type: DialogType, aaid: String) : AnalyticsEvent {

    override val name: String = when (type) {
        DialogType.GDPR -> "gdpr_accepted"
        DialogType.CCPA -> "ccpa_accepted"
        else -> type.remoteName
    }

    /**
     * The time is taken when the event is constructed, not when it is tracked.
     */
    override val params: Map<String, String> = mapOf(
        "date_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.UK).format(Date()),
        "aaid" to aaid,
    )

}

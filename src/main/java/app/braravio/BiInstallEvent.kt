/*
 * Marker analytics event whose name also keys its one-time sent flag.
 */
package app.braravio

import app.events.AnalyticsEvent

internal class BiInstallEvent : AnalyticsEvent {
    val name = "bi_install"
}

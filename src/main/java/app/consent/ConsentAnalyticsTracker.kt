/*
 * Forwards consent events to an EventTracker and defines the source enum that events turn into
 * lowercase parameter values.
 */
package app.consent

import events.EventTracker

internal class ConsentAnalyticsTracker(private val analytics: EventTracker) {

    enum class ConsentSource {
        POPUP,
        SETTINGS;

        companion object {

            fun toName(source: ConsentSource): String = when (source) {
                POPUP -> "popup"
                SETTINGS -> "settings"
            }

        }
    }

    /**
     * Null params go out as an empty map.
     */
    fun track(event: AnalyticsEvent) = analytics.trackEvent(event.name, event.params.orEmpty())

}

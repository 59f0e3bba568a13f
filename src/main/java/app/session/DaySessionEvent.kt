/*
 * Analytics event carrying a fixed key that DaySessionTracker passes to its sink.
 */
package app.session

import app.events.AnalyticsEvent

class DaySessionEvent : AnalyticsEvent {
    val key = "day_1_session"
}

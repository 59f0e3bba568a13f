/*
 * Event carrying the number of the session that just started.
 */
package analytics.session

import app.events.AnalyticsEvent

data class SessionStartEvent(val sessionNumber: Int) : AnalyticsEvent

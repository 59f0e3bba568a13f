/*
 * An analytics event that carries a session number and a fixed source name.
 */
package app.attribution3

import app.events.AnalyticsEvent

class SessionEvent(private val sessionNumber: Int) : AnalyticsEvent {
    val source: String = "appsflyer_source"

    fun getSessionNumber(): Int = sessionNumber


}

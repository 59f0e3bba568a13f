/*
 * Handles session start events by always logging "session_start", then also logging a numbered
 * session event when the session number is 1, 3, 5 or 10.
 */
package analytics.session

import app.analytics4.AnalyticsEventSink
import app.event.keys.EventKeys
import app.events.AnalyticsEvent
import app.eventhandlers.BaseEventHandler

class SessionStartTracker(private val logger: AnalyticsEventSink) :
    BaseEventHandler<SessionStartEvent>() {

    override val filter = { event: AnalyticsEvent -> event is SessionStartEvent }

    private fun sendSessionStart() {
        logger.trackEvent("session_start")
    }

    private fun sendSessionNumber(sessionNumber: Int) {
        // For example, session 3 sends both events, while session 4 sends only the generic one.
        if (sessionNumber in sessionNumbers) {
            logger.trackEvent(EventKeys.sessionsStartKey(sessionNumber))
        }
    }

    override fun handle(event: SessionStartEvent) {
        sendSessionStart()
        sendSessionNumber(event.sessionNumber)
    }

    private val sessionNumbers = intArrayOf(1, 3, 5, 10)
}

package analytics.session

import app.analytics4.AnalyticsEventSink
import app.event.keys.EventKeys
import event.AnalyticsEvent
import handler.BaseEventHandler

class SessionStartTracker(private val logger: AnalyticsEventSink) :
    BaseEventHandler<SessionStartEvent>() {

    override val eventFilter = { event: AnalyticsEvent -> event is SessionStartEvent }

    private fun sendSessionStart() {
        logger.trackEventName("session_start")
    }

    private fun sendSessionNumber(sessionNumber: Int) {
        // Only sessions 1, 3, 5 and 10 get their own event; session 2 sends just session_start.
        if (sessionNumber in sessionNumbers) {
            logger.trackEventName(EventKeys.sessionsStartKey(sessionNumber))
        }
    }

    override fun onEvent(event: SessionStartEvent) {
        // session_start goes out for every event, always before any milestone event.
        sendSessionStart()
        sendSessionNumber(event.sessionNumber)
    }

    private val sessionNumbers = intArrayOf(1, 3, 5, 10)
}

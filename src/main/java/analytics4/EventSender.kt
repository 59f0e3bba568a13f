/*
 * Adapts two sink interfaces onto one Analyst: trackEvent and the name-plus-map sendEvent wrap a
 * copy of their parameters in a SimpleAnalyticsEvent, which is then logged through logEvent.
 */
package analytics4

import analytics5.AnalyticsEvent
import analytics5.SimpleAnalyticsEvent
import app.analytics4.AnalyticsEventSink as TrackingEventSink

class EventSender constructor(private val analyst: Analyst) : AnalyticsEventSink, TrackingEventSink {

    override fun trackEvent(name: String, params: Map<String, String>) {
        sendEvent(name, params)
    }

    override fun sendEvent(eventName: String, eventParams: Map<String, String>) {
        sendEvent(SimpleAnalyticsEvent(eventName, eventParams.toMap()))
    }

    override fun sendEvent(analyticsEvent: AnalyticsEvent) {
        analyst.logEvent(analyticsEvent.eventName, analyticsEvent.params)
    }

}

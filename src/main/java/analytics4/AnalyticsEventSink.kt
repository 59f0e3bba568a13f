/*
 * Event sink that also accepts a prebuilt AnalyticsEvent, on top of the inherited EventSender
 * contract.
 */
package analytics4

import analytics5.AnalyticsEvent

interface AnalyticsEventSink : app.analytics6.EventSender {
    fun sendEvent(analyticsEvent: AnalyticsEvent)
}

/*
 * Holds events in a FIFO queue until an Analyst is attached, and logs them directly after that.
 * Both sendEvent overloads and attachAnalyst lock the same instance, so a send cannot slip in
 * while the queue is being drained.
 */
package analytics4

import analytics5.AnalyticsEvent
import java.util.LinkedList
import java.util.Queue

class DeferredEventQueue constructor() : AnalyticsEventSink {

    private data class DelayedEvent constructor(
        val eventName: String,
        val params: Map<String, String>,
    )

    private var analyst: Analyst? = null
    private val pendingEvents: Queue<DelayedEvent> = LinkedList<DelayedEvent>()

    // События копятся в очереди, пока analyst не подключён; при подключении очередь сбрасывается в него.
    @Synchronized
    fun attachAnalyst(analyst: Analyst) {
        this.analyst = analyst
        // Queued events are polled oldest first before the lock is released, so they reach the
        // analyst ahead of any send waiting on the lock; a second attach finds the queue empty and
        // only swaps the analyst.
        var nextEvent: DelayedEvent? = pendingEvents.poll()
        while (nextEvent != null) {
            analyst.logEvent(nextEvent.eventName, nextEvent.params)
            nextEvent = pendingEvents.poll()
        }
    }

    @Synchronized
    override fun sendEvent(eventName: String, eventParams: Map<String, String>) {
        val current = analyst
        if (current != null) {
            current.logEvent(eventName, eventParams)
        } else {
            pendingEvents.add(DelayedEvent(eventName, eventParams))
        }
    }

    @Synchronized
    override fun sendEvent(analyticsEvent: AnalyticsEvent) {
        val current = analyst
        if (current != null) {
            current.logEvent(analyticsEvent.eventName, analyticsEvent.params)
        } else {
            pendingEvents.add(DelayedEvent(analyticsEvent.eventName, analyticsEvent.params))
        }
    }
}

/*
 * Starts the event handler once at construction with Config(true), then forwards each
 * AnalyticsEvent it receives to that handler for dispatch.
 */
package analytics4

import android.app.Application
import app.events.AnalyticsEvent
import eventhandling.EventHandler
import eventhandling.EventListener

class AnalyticsInitializer constructor(
    application: Application,
    private val eventHandler: EventHandler,
) : EventListener {
    init {
        eventHandler.start(application, EventHandler.Config(true))
    }

    override fun onEvent(event: AnalyticsEvent) {
        eventHandler.dispatch(event)
    }
}

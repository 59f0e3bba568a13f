package app.eventhandlers

import app.events.AnalyticsEvent

/**
 * Handles the events its filter accepts; the filter decides the event type, so the cast holds.
 */
abstract class BaseEventHandler<T> {

    abstract val filter: (AnalyticsEvent) -> Boolean

    abstract fun handle(event: T)

    @Suppress("UNCHECKED_CAST")
    fun onEvent(event: AnalyticsEvent) {
        if (filter(event)) handle(event as T)
    }
}

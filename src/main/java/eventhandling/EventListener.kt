package eventhandling

import app.events.AnalyticsEvent

/**
 * Takes the app's analytics events.
 */
interface EventListener {

    fun onEvent(event: AnalyticsEvent)
}

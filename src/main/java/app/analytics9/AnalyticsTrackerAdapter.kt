/*
 * Forwards each tracked event, with its name and parameters unchanged, to the wrapped Analyst's
 * logEvent.
 */
package app.analytics9

import analytics4.Analyst
import deeplink.events.EventTracker

class AnalyticsTrackerAdapter(private val analyst: Analyst) : EventTracker {
    override fun trackEvent(name: String, params: Map<String, String>) {
        analyst.logEvent(name, params)
    }
}

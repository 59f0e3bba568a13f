/*
 * Adapts EventTracker by passing each event name and parameter map straight to Analyst.logEvent.
 */
package unsubscribe

import analytics4.Analyst
import app.tracking.EventTracker

class AnalystEventTracker(private val analyst: Analyst): EventTracker {
    override fun trackEvent(name: String, params: Map<String, String>) {
        analyst.logEvent(name, params)
    }
}

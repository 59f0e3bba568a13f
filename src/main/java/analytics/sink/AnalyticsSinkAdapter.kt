/*
 * Passes each event name and parameter map straight to the wrapped Analyst's logEvent.
 */
package analytics.sink

import analytics4.Analyst
import events.EventTracker

class AnalyticsSinkAdapter(private val analyst: Analyst) : EventTracker {
  override fun trackEvent(eventName: String, params: Map<String, String>) {
    analyst.logEvent(eventName, params)
  }
}

/*
 * Forwards events to an Analyst, using the parameterised call when params are present and the
 * simple call when they are null.
 */
package app.analytics7

import ads.analytics.EventLogger
import analytics4.Analyst

internal class AnalyticsEventTracker(
  private val analyst: Analyst
) : EventLogger {

  override fun logEvent(eventName: String, params: Map<String, String>?) {
    if (params != null) {
      analyst.logEvent(eventName, params)
    } else {
      analyst.logSimpleEvent(eventName)
    }
  }
}

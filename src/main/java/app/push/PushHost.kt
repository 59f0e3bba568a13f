/*
 * Exposes the analytics sink that a push-handling host provides.
 */
package app.push

import app.analytics4.AnalyticsEventSink

interface PushHost {

    val analytics: AnalyticsEventSink

}

/*
 * The name-only overload forwards the event with an empty parameter map.
 */
package app.analytics4

interface AnalyticsEventSink {

    fun trackEvent(name: String, params: Map<String, String>)

    fun trackEvent(name: String) {
        trackEvent(name, emptyMap())
    }
}

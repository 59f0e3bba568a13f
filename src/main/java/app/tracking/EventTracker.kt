/*
 * Declares a tracker that records a named event with string parameters.
 */
package app.tracking

interface EventTracker {
    fun trackEvent(name: String, params: Map<String, String>)
}

package deeplink.events

/**
 * Where the deep-link code reports its events (AnalyticsTrackerAdapter passes them to the Analyst).
 */
interface EventTracker {
    fun trackEvent(name: String, params: Map<String, String>)
}

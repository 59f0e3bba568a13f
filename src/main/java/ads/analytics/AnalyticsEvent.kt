package ads.analytics

/**
 * Base interface for analytics events
 *
 * @property eventName the unique name of the event
 * @property params the optional params as a key/value pair
 */
interface AnalyticsEvent {
    val eventName: String
    /**
     * Null means the event has no params; CommonAdEvent yields null when it has no error.
     */
    val params: Map<String, String>?
}

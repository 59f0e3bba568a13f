package ads.analytics

/**
 * Logs an analytics event by its name and optional params.
 */
interface EventLogger {
    /**
     * params may be null, so implementations must accept events that have no params.
     */
    fun logEvent(eventName: String, params: Map<String, String>?)
}

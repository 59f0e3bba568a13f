package events

/**
 * Event parameters are passed as plain string pairs, so any value must be turned into a string
 * first.
 */
internal interface EventTracker {

    /**
     * Track the event with given name and with given parameters.
     */
    fun trackEvent(eventName: String, params: Map<String, String>)
    
}

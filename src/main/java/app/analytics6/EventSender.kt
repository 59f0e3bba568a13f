/*
 * Declares a sink for named analytics events with optional string parameters.
 */
package app.analytics6

interface EventSender {
    fun sendEvent(eventName: String, eventParams: Map<String, String> = emptyMap())
}

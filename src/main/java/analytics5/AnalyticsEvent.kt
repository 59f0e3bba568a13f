/*
 * Defines an analytics event as a name plus string key-value parameters.
 */
package analytics5

interface AnalyticsEvent {

    val eventName: String

    val params: Map<String, String>
}

/*
 * Contract for consent analytics events: a name plus optional string parameters.
 */
package app.consent

internal interface AnalyticsEvent {

    val name: String

    val params: Map<String, String>?

}

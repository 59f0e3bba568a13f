/*
 * Contract that each analytics back end implements: enable and consent switches, plus event
 * logging with or without parameters and a timed flag.
 */
package analytics4

interface Analyst {
    fun setEnabled(enabled: Boolean)
    fun setConsentGranted(consentGranted: Boolean)

    fun logEvent(event: String, params: Map<String, String>)

    fun logSimpleEvent(event: String)

    fun logMarker(event: String)

    fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean)

    fun logTimedEvent(event: String, timed: Boolean)
}

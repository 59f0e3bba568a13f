/*
 * Analyst whose every method does nothing; because it is open, a subclass can override only the
 * calls it cares about and stay silent for the rest.
 */
package analytics4

open class NoOpAnalyst constructor(consentGranted: Boolean) : Analyst {
    override fun setEnabled(enabled: Boolean) {}

    override fun setConsentGranted(consentGranted: Boolean) {

    }

    override fun logEvent(event: String, params: Map<String, String>) {}

    override fun logSimpleEvent(event: String) {}

    override fun logMarker(event: String) {}

    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {}

    override fun logTimedEvent(event: String, timed: Boolean) {}
}

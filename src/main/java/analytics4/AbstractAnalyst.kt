/*
 * Routes logEvent, logSimpleEvent and logTimedEvent into the subclass's logFullEvent, filling in
 * an empty map or a false timed flag; subclasses supply logFullEvent and setConsentGranted.
 */
package analytics4

abstract class AbstractAnalyst : Analyst {
    final override fun setEnabled(enabled: Boolean) {}

    final override fun logEvent(event: String, params: Map<String, String>) {
        logFullEvent(event, params, false)
    }

    final override fun logSimpleEvent(event: String) {
        logTimedEvent(event, false)
    }

    final override fun logMarker(event: String) {}
    final override fun logTimedEvent(event: String, timed: Boolean) {
        logFullEvent(event, emptyMap(), timed)
    }
}

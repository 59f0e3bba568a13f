/*
 * Debug Analyst that prints each event to standard output while enabled; it starts disabled, so
 * nothing prints until setEnabled(true), and consent is ignored.
 */
package analytics4

class LoggingAnalyst : Analyst {
    private var enabled = false

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setConsentGranted(consentGranted: Boolean) {
    }

    /**
     * A null params or timed omits that part, so logSimpleEvent and logMarker print only the name,
     * while logTimedEvent("x", true) prints Analyst event = [x], timed = [true].
     */
    private fun printLog(event: String, params: Map<String, String>?, timed: Boolean?) {
        if (enabled) {
            var message = "Analyst event = [$event]"
            if (params != null) {
                message += ", params = [$params]"
            }
            if (timed != null) {
                message += ", timed = [$timed]"
            }
            println(message)
        }
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        printLog(event, params, null)
    }

    override fun logSimpleEvent(event: String) {
        printLog(event, null, null)
    }

    override fun logMarker(event: String) {
        printLog(event, null, null)
    }

    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {
        printLog(event, params, timed)
    }

    override fun logTimedEvent(event: String, timed: Boolean) {
        printLog(event, null, timed)
    }
}

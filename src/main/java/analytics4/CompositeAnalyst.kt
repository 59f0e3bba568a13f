/*
 * Fans each Analyst call out to its child analysts in list order, passing the arguments unchanged.
 * An exception thrown by one child ends the loop, so later children miss that call; with no
 * children every method does nothing.
 */
package analytics4

class CompositeAnalyst constructor(
    children: List<Analyst>,
) : Analyst {
    private val children: List<Analyst>

    init {
        // Copying the list means later changes to the caller's list, such as further
        // AnalystBuilder.add calls, do not reach this composite.
        this.children = ArrayList(children)
    }

    override fun setEnabled(enabled: Boolean) {
        for (child in children) {
            child.setEnabled(enabled)
        }
    }

    override fun setConsentGranted(consentGranted: Boolean) {
        for (child in children) {
            child.setConsentGranted(consentGranted)
        }
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        for (child in children) {
            child.logEvent(event, params)
        }
    }

    override fun logSimpleEvent(event: String) {
        for (child in children) {
            child.logSimpleEvent(event)
        }
    }

    override fun logMarker(event: String) {
        for (child in children) {
            child.logMarker(event)
        }
    }

    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {
        for (child in children) {
            child.logFullEvent(event, params, timed)
        }
    }

    override fun logTimedEvent(event: String, timed: Boolean) {
        for (child in children) {
            child.logTimedEvent(event, timed)
        }
    }
}

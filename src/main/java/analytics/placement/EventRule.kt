/*
 * Base class for placement trigger rules: it holds the placement and decides whether an event
 * matches the placement's expected name and parameters, while subclasses decide which occurrence
 * numbers fire.
 */
package analytics.placement

import app.analytics.PlacementDataProvider

internal abstract class EventRule<PlacementT : PlacementDataProvider>(private val placement: PlacementT) {
    protected fun getPlacement(): PlacementT = placement

    protected fun matchesEvent(occurredEventName: String, occurredEventParams: Map<String, String>?): Boolean {
        val expectedName = placement.data.eventName
        val expectedParams = placement.data.eventParams ?: emptyMap()
        // The occurred parameters must contain every expected pair, but extra pairs are allowed:
        // with expected {a=1}, the map {a=1,b=2} matches and {a=2} does not. Null parameter maps
        // count as empty.
        return occurredEventName == expectedName && (occurredEventParams ?: emptyMap()).entries.containsAll(expectedParams.entries)
    }

    abstract fun isTriggeredWithStep(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int, targetPreCacheStep: Int): Boolean

    abstract fun isTriggered(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int): Boolean
}

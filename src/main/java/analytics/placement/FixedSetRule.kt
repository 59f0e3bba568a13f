/*
 * Fires when a matching event's occurrence number, optionally moved forward by a pre-cache step,
 * is one of the placement's listed eventNumbers.
 */
package analytics.placement

import app.placement.FixedSetPlacement

internal class FixedSetRule(placement: FixedSetPlacement) : EventRule<FixedSetPlacement>(placement) {
    private fun matchesFixedSet(eventName: String, eventParams: Map<String, String>?, passedEventsCount: Int): Boolean {
        return matchesEvent(eventName, eventParams) && passedEventsCount in getPlacement().eventNumbers
    }

    /**
     * The step looks ahead: with eventNumbers {3,5}, occurrence 1 and step 2 give 3, which fires
     * two events before the placement itself does.
     */
    override fun isTriggeredWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ) = matchesFixedSet(eventName, eventParams, eventOccurrenceNumber + targetPreCacheStep)

    override fun isTriggered(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int) =
        matchesFixedSet(eventName, eventParams, eventOccurrenceNumber)
}

/*
 * Fires on every deltaEventsCount-th matching event, counting from startEventsCount, with an
 * optional pre-cache step that looks ahead.
 */
package analytics.placement

import app.placement.RepeatedPlacement

internal class RepeatedRule(placement: RepeatedPlacement) : EventRule<RepeatedPlacement>(placement) {
    /**
     * Example: start 2 and delta 3 fire at occurrences 2, 5 and 8, which give counts 0, 3 and 6.
     * Occurrence 1 gives -1 and is rejected by the non-negative check.
     */
    private fun matchesRepeated(eventName: String, eventParams: Map<String, String>?, passedEventsCount: Int): Boolean {
        return matchesEvent(eventName, eventParams) && getPlacement().deltaEventsCount != 0 && // a zero delta never triggers
            passedEventsCount >= 0 && passedEventsCount % getPlacement().deltaEventsCount == 0
    }

    /**
     * With start 2, delta 3 and step 2, occurrence 3 gives 3+2-2=3, so it fires ahead of
     * occurrence 5.
     */
    override fun isTriggeredWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ) = matchesRepeated(eventName, eventParams, eventOccurrenceNumber + targetPreCacheStep - getPlacement().startEventsCount)

    override fun isTriggered(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int) =
        matchesRepeated(eventName, eventParams, eventOccurrenceNumber - getPlacement().startEventsCount)
}

/*
 * Adapts a placement to PlacementEventRule. It picks a FixedSetRule or a RepeatedRule from the
 * placement type once, at construction, and passes both the normal check and the pre-cache check
 * to that rule unchanged.
 */
package analytics.placement

import app.analytics.PlacementDataProvider
import app.analytics.PlacementType
import app.placement.FixedSetPlacement
import app.placement.RepeatedPlacement
import app.placement2.PlacementEventRule

internal class PlacementEventTracker(override val placement: PlacementDataProvider) : PlacementEventRule {
    override val name: String = placement.data.eventName
    private val defaultParams: Map<String, String> = emptyMap()

    /**
     * Built during construction; a placement whose type does not match its class makes the cast in
     * createRule throw ClassCastException.
     */
    private val rule: EventRule<*> = createRule(placement)

    override fun shouldTrack(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int): Boolean {
        return rule.isTriggered(eventName, eventParams, eventOccurrenceNumber)
    }

    override fun shouldTrackForPreCache(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int, targetPreCacheStep: Int): Boolean {
        return rule.isTriggeredWithStep(eventName, eventParams, eventOccurrenceNumber, targetPreCacheStep)
    }

    /**
     * This when has no else branch, so it compiles only while these two cases cover every
     * PlacementType; adding a type requires adding a rule here.
     */
    private fun createRule(placement: PlacementDataProvider): EventRule<*> = when (placement.data.type) {
        PlacementType.FIXED_SET -> FixedSetRule(placement as FixedSetPlacement)
        PlacementType.REPEATED -> RepeatedRule(placement as RepeatedPlacement)
    }
}

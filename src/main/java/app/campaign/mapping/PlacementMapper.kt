/*
 * Converts placement config entities into placement models. toPlacement reads the type tag, casts
 * the entity to the matching subtype and hands it to the fixed-set or repeated builder. Each
 * builder calls toPlacementData for the common fields and then adds its own event counters. No
 * state is kept between calls.
 */
package app.campaign.mapping

import app.placement.FixedSetPlacement
import app.placement.RepeatedPlacement
import app.analytics.PlacementData
import app.analytics.PlacementDataProvider
import app.analytics.PlacementType
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity

class PlacementMapper {

    /**
     * The event numbers are passed through as given; this method does no sorting or removal of
     * duplicates.
     */
    private fun toFixedSetPlacement(placementEntity: FixedSetPlacementEntity): PlacementDataProvider {
        return FixedSetPlacement(
            data = toPlacementData(placementEntity),
            eventNumbers = placementEntity.eventNumbers
        )
    }

    /**
     * Common fields for both placement kinds, copied unchanged.
     */
    private fun toPlacementData(placementEntity: PlacementEntity): PlacementData {
        return PlacementData(
            id = placementEntity.id,
            name = placementEntity.name,
            slug = placementEntity.slug,
            type = toPlacementType(placementEntity.type),
            eventName = placementEntity.eventName,
            eventParams = placementEntity.eventParams,
        )
    }

    /**
     * Two-way enum translation by matching names; there is no else branch, so a new entity
     * constant needs a branch here.
     */
    private fun toPlacementType(placementTypeEntity: PlacementTypeEntity): PlacementType {
        return when (placementTypeEntity) {
            PlacementTypeEntity.FIXED_SET -> PlacementType.FIXED_SET
            PlacementTypeEntity.REPEATED -> PlacementType.REPEATED
        }
    }

    /**
     * startingFrom and repeatEvery become the start and step counts; no range check is done here.
     */
    private fun toRepeatedPlacement(placementEntity: RepeatedPlacementEntity): PlacementDataProvider {
        return RepeatedPlacement(
            data = toPlacementData(placementEntity),
            startEventsCount = placementEntity.startingFrom,
            deltaEventsCount = placementEntity.repeatEvery
        )
    }

    fun toPlacement(dataEntity: PlacementEntity): PlacementDataProvider {
        // The tag must agree with the entity's class. A REPEATED-tagged entity that is not a
        // RepeatedPlacementEntity makes the cast throw ClassCastException.
        return when (dataEntity.type) {
            PlacementTypeEntity.FIXED_SET ->
                toFixedSetPlacement(dataEntity as FixedSetPlacementEntity)
            PlacementTypeEntity.REPEATED ->
                toRepeatedPlacement(dataEntity as RepeatedPlacementEntity)
        }
    }

}

/*
 * Describes a fixed-set placement with the base fields, an event name, optional event parameters
 * and a list of event numbers, each read from its own JSON key. The type is always FIXED_SET and
 * comes from the class, not from the input.
 */
package com.dradario.custompromos.config.entities.data.placement.types

import com.dradario.custompromos.config.entities.data.placement.BasePlacementEntity.Companion.JSON_KEY_ID
import com.dradario.custompromos.config.entities.data.placement.BasePlacementEntity.Companion.JSON_KEY_NAME
import com.dradario.custompromos.config.entities.data.placement.BasePlacementEntity.Companion.JSON_KEY_SLUG
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity.Companion.JSON_KEY_EVENT_NAME
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity.Companion.JSON_KEY_EVENT_PARAMS
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * eventParams may be left out of the JSON because it defaults to null. eventName and eventNumbers
 * have no defaults, so deserialization fails if either is missing.
 */
@Serializable
class FixedSetPlacementEntity(
    @SerialName(JSON_KEY_ID)
    override val id: String,
    @SerialName(JSON_KEY_NAME)
    override val name: String,
    @SerialName(JSON_KEY_SLUG)
    override val slug: String,
    @SerialName(JSON_KEY_EVENT_NAME)
    override val eventName: String,
    @SerialName(JSON_KEY_EVENT_PARAMS)
    override val eventParams: Map<String, String>? = null,
    @SerialName(JSON_KEY_EVENT_NUMBERS)
    val eventNumbers: List<Int>
) : PlacementEntity() {
    // Computed getter so the type is not serialized as a field
    override val type: PlacementTypeEntity
        get() = PlacementTypeEntity.FIXED_SET

    companion object {
        /**
         * JSON key for eventNumbers, used by that constructor parameter's SerialName.
         */
        const val JSON_KEY_EVENT_NUMBERS = "event_numbers"
    }
}

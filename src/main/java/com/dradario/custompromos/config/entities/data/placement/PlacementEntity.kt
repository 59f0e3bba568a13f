/*
 * Adds a placement type, an event name and optional event parameters to the base fields, and
 * declares the JSON keys that subclasses use for the event fields.
 */
package com.dradario.custompromos.config.entities.data.placement

import kotlinx.serialization.Serializable
import app.promos2.PlacementEntitySerializer

/**
 * Serialization of this abstract type goes through PlacementEntitySerializer instead of the
 * plugin-generated serializer.
 */
@Serializable(PlacementEntitySerializer::class)
abstract class PlacementEntity : BasePlacementEntity() {
    abstract val type: PlacementTypeEntity
    abstract val eventName: String
    abstract val eventParams: Map<String, String>?

    companion object {
        const val JSON_KEY_EVENT_NAME = "event_name"
        const val JSON_KEY_EVENT_PARAMS = "event_params"
    }
}

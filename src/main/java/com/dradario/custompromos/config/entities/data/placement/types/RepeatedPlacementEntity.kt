/*
 * Serializable placement record whose type is always REPEATED; it adds two integers, read from the
 * starting_from and repeat_every keys, to the shared id, name, slug and event fields.
 */
package com.dradario.custompromos.config.entities.data.placement.types

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * startingFrom and repeatEvery have no defaults, so decoding fails when either key is missing,
 * while an absent eventParams becomes null.
 */
@Serializable
internal class RepeatedPlacementEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    @SerialName(JSON_KEY_EVENT_NAME) override val eventName: String,
    @SerialName(JSON_KEY_EVENT_PARAMS) override val eventParams: Map<String, String>? = null,
    @SerialName(JSON_KEY_STARTING_FROM) val startingFrom: Int,
    @SerialName(JSON_KEY_REPEAT_EVERY) val repeatEvery: Int
) : PlacementEntity() {

    /**
     * This getter has no backing field, so the type is not written to or read from JSON.
     */
    override val type: PlacementTypeEntity
        get() = PlacementTypeEntity.REPEATED

    companion object {
        const val JSON_KEY_STARTING_FROM = "starting_from"
        const val JSON_KEY_REPEAT_EVERY = "repeat_every"
    }
}

package com.dradario.custompromos.config.entities.data.inapp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both JSON keys are required; a missing one fails decoding.
 */
@Serializable
internal class InAppEntity(
        @SerialName("product_id")
        val productId: String,

        @SerialName("product_type")
        val productType: String
)

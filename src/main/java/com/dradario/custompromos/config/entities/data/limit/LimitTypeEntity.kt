package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON values are the lowercase names; other strings fail default decoding.
 */
@Serializable
internal enum class LimitTypeEntity {
    @SerialName("impressions") IMPRESSIONS,
    @SerialName("accepts") ACCEPTS,
    @SerialName("declines") DECLINES,
    @SerialName("frequency") FREQUENCY
}

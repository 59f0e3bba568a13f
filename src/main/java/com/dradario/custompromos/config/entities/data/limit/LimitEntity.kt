package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Apart from reset_on_update, every JSON key equals its property name.
 */
@Serializable
internal class LimitEntity(
        override val id: String,
        override val name: String,
        override val slug: String,
        val type: LimitTypeEntity,
        val value: Int,

        @SerialName("reset_on_update")
        val resetOnAppUpdate: Boolean
) : BaseLimitEntity()

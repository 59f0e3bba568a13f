package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.Serializable

/**
 * Holds only the shared identity fields, with no type, value or reset flag.
 */
@Serializable
internal class LimitLinkEntity(
        override val id: String,
        override val name: String,
        override val slug: String
) : BaseLimitEntity()

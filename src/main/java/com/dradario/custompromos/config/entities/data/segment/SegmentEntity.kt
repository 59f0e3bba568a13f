/*
 * Concrete segment whose constructor supplies the base's id, name and slug properties.
 */
package com.dradario.custompromos.config.entities.data.segment

import kotlinx.serialization.Serializable

@Serializable
class SegmentEntity(
        override val id: String,
        override val name: String,
        override val slug: String
) : BaseSegmentEntity()

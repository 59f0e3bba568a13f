/*
 * Same fields as SegmentEntity, but a distinct type for the serializer and callers.
 */
package com.dradario.custompromos.config.entities.data.segment

import kotlinx.serialization.Serializable

@Serializable
class SegmentLinkEntity(
        override val id: String,
        override val name: String,
        override val slug: String
) : BaseSegmentEntity()

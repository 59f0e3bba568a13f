/*
 * Image banner creative. During polymorphic decoding, the serial name image_banner selects this
 * class, and the payload's url key fills bannerImageUrl alongside the shared fields.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(CreativeTypeEntity.JSON_VALUE_IMAGE_BANNER)
internal class BannerCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("url") val bannerImageUrl: String,
) : CreativeEntity() {
    /**
     * This getter has no backing field, so type is not encoded and always reports IMAGE_BANNER,
     * which matches the serial name above.
     */
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.IMAGE_BANNER
}

/*
 * Holds one decoded notification promo template, selected by its class SerialName during
 * polymorphic template decoding. Each creatives element is decoded polymorphically in turn, so it
 * needs a discriminator naming a creative subclass. An empty array decodes to an empty list.
 */
package com.dradario.custompromos.config.entities.data.promotemplate.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A template for notification campaigns. Its creatives are decoded by their "type".
 */
@Serializable
@SerialName(PromoTemplateTypeEntity.JSON_VALUE_NOTIFICATION)
internal class NotificationPromoTemplateEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val creatives: List<CreativeEntity>,
) : PromoTemplateEntity() {
    /**
     * The getter has no backing field, so it is never serialized. It always returns NOTIFICATION.
     */
    override val type: PromoTemplateTypeEntity
        get() = PromoTemplateTypeEntity.NOTIFICATION
}

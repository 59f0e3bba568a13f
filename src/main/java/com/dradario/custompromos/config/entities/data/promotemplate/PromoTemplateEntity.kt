/*
 * Extends the base id, name and slug with creatives and a template type; being @Polymorphic,
 * concrete subclasses must be registered for kotlinx serialization to choose one when decoding.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * Definition of the user promotion.
 */
@Polymorphic
@Serializable
internal abstract class PromoTemplateEntity : BasePromoTemplateEntity() {
    abstract val creatives: List<CreativeEntity>
    abstract val type: PromoTemplateTypeEntity

    companion object {
        const val JSON_KEY_CREATIVES = "creatives"
    }
}

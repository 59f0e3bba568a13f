/*
 * Converts a promo template config entity into the PromoTemplate model. It translates the template
 * type and delegates the creatives to the injected CreativeMapper.
 */
package app.campaign.mapping

import app.promo2.PromoTemplate
import app.promo2.TemplateType
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateTypeEntity

internal class PromoTemplateMapper(private val creativeMapper: CreativeMapper) {

    private fun toPromoTemplateType(promoTemplateTypeEntity: PromoTemplateTypeEntity): TemplateType {
        return when (promoTemplateTypeEntity) {
            PromoTemplateTypeEntity.PROMO -> TemplateType.PROMO
            PromoTemplateTypeEntity.NOTIFICATION -> TemplateType.NOTIFICATION
        }
    }

    fun toPromoTemplate(dataEntity: PromoTemplateEntity): PromoTemplate {
        // A null creatives list is treated as empty, so the template gets an empty creative list
        // rather than null. The creatives keep their input order.
        return PromoTemplate(
            id = dataEntity.id,
            name = dataEntity.name,
            slug = dataEntity.slug,
            type = toPromoTemplateType(dataEntity.type),
            creatives = creativeMapper.toCreatives(dataEntity.creatives ?: emptyList()),
        )
    }

}

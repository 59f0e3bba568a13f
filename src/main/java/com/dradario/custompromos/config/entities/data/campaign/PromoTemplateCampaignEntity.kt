/*
 * Narrows CampaignEntity to campaigns that link to a promo template; that link is required, not
 * nullable, and uses the key promo_template.
 */
package com.dradario.custompromos.config.entities.data.campaign

import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import kotlinx.serialization.Serializable

@Serializable
internal abstract class PromoTemplateCampaignEntity : CampaignEntity() {

    abstract val promoTemplateLink: PromoTemplateLinkEntity

    companion object {
        const val JSON_KEY_PROMO_TEMPLATE_LINK = "promo_template"
    }

}

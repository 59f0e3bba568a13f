/*
 * Custom promo that copies the campaign's customType and customParams into campaignId and payload.
 */
package promo2

import app.promo7.CustomCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal class CustomPromoImpl(
        promoConfigData: PromoConfig,
        campaign: CustomCampaign
) : BasePromo(PromoType.CUSTOM_PROMO, promoConfigData), CustomPromo {

    override val campaignId: String = campaign.customType
    override val payload: Map<String, Any?> = campaign.customParams
}

/*
 * Interstitial promo that takes its load timeout from the campaign and its pre-cache step from the
 * caller.
 */
package promo2

import app.promo7.InterstitialCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal class InterstitialPromoImpl internal constructor(
        promoConfigData: PromoConfig,
        campaign: InterstitialCampaign,
        override val preCacheStep: Int
) : BasePromo(PromoType.INTERSTITIAL, promoConfigData), InterstitialPromo {

    override val loadTimeoutSeconds: Int = campaign.loadTimeoutSeconds
}

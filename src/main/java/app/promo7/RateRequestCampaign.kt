package app.promo7

import app.promo2.PromoTemplate
import campaign.CampaignConfigProvider
import campaign.CampaignData
import campaign.TimeoutCampaignProvider

/**
 * A custom rate request: a promo template whose action opens the rate url.
 */
data class RateRequestCampaign(
        private val data: CampaignData,
        private val promoTemplate: PromoTemplate,
        override val loadTimeoutSeconds: Int,
        override val preCacheStep: Int?,
        val url: String,
) :
        CampaignConfigProvider,
        TimeoutCampaignProvider {

    override fun getData(): CampaignData = data

    override fun getConfig(): PromoTemplate = promoTemplate
}

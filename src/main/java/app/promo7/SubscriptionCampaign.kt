/*
 * Pairs a campaign's data with the promo template to show for it, plus its load timeout in seconds
 * and an optional pre-cache step, and exposes them through the campaign provider interfaces.
 */
package app.promo7

import app.promo2.PromoTemplate
import campaign.CampaignConfigProvider
import campaign.CampaignData
import campaign.TimeoutCampaignProvider

/**
 * A subscription campaign with its promo template.
 */
data class SubscriptionCampaign(
        private val data: CampaignData,
        private val promoTemplate: PromoTemplate,
        override val loadTimeoutSeconds: Int,
        override val preCacheStep: Int?,
) :
        CampaignConfigProvider,
        TimeoutCampaignProvider {

    override fun getData(): CampaignData = data

    override fun getConfig(): PromoTemplate = promoTemplate
}

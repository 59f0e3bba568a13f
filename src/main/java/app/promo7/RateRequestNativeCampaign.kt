package app.promo7

import campaign.CampaignData
import campaign.CampaignProvider

/**
 * The store's own rate dialog: needs nothing but the campaign data.
 */
data class RateRequestNativeCampaign(private val data: CampaignData) : CampaignProvider {

    override fun getData(): CampaignData = data
}

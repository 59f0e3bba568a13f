/*
 * Wraps only CampaignData as a Campaign, carrying no PromoTemplate, unlike the PromoTemplatable
 * types.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData

data class InterstitialStaticCampaign(
        override val campaignData: CampaignData
) : Campaign

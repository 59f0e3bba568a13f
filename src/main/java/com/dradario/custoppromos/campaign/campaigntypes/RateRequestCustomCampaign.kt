/*
 * Carries the same two properties as the other PromoTemplatable campaigns, so only its class sets
 * it apart from RateRequestNativeCampaign.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class RateRequestCustomCampaign(
        override val campaignData: CampaignData,
        override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable

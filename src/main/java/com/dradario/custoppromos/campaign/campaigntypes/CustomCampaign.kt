package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

/**
 * Has the same shape as LanviTecCampaign; only the class tells them apart.
 */
data class CustomCampaign(
        override val campaignData: CampaignData,
        override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable

/*
 * Pairs CampaignData with a PromoTemplate; an instance never equals a RateRequestCustomCampaign,
 * even when both hold equal properties.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class RateRequestNativeCampaign(
        override val campaignData: CampaignData,
        override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable

/*
 * Pairs CampaignData with a PromoTemplate, being both a Campaign and PromoTemplatable, so it
 * overrides both properties from its interfaces.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class LanviTecCampaign(
        override val campaignData: CampaignData,
        override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable

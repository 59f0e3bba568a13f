/*
 * Holds CampaignData and a PromoTemplate; as a data class, its equality, hashing and copy all
 * cover both properties together.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class NotificationCampaign(
        override val campaignData: CampaignData,
        override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable

/*
 * Pairs campaign data with a promo template in an immutable value type that is both a Campaign and
 * PromoTemplatable.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class SubscriptionCampaign(override val campaignData: CampaignData, override val promoTemplate: PromoTemplate) : Campaign, PromoTemplatable

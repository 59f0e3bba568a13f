/*
 * A Campaign holding just CampaignData; only its class separates it from
 * InterstitialStaticCampaign.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData

data class InterstitialVideoCampaign(
        override val campaignData: CampaignData
) : Campaign

package com.dradario.custoppromos.campaign;

import org.jetbrains.annotations.NotNull;

/**
 * Container object for campaign.
 */
public interface Campaign {
    /**
     * @return data of the campaign
     */
    @NotNull
    CampaignData getCampaignData();
}

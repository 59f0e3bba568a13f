/*
 * Holds the fields every campaign type shares, wrapped by each type below, plus a named
 * impressions-limit sentinel.
 */
package com.dradario.custoppromos.campaign

import com.dradario.custoppromos.campaign.placement.Placement
import com.dradario.custoppromos.campaign.segment.Segment

data class CampaignData(
        val id: String,
        val name: String,
        val slug: String,
        val type: CampaignType,
        val targetUsers: String,
        val impressionsLimit: Int,
        val placements: List<Placement>,
        val segments: List<Segment>) {

    companion object {
        /**
         * impressionsLimit takes this value, -1, to mean impressions are not capped.
         */
        const val IMPRESSION_LIMIT_UNLIMITED = -1
    }
}

/*
 * Holds the configuration of one rate-request-native campaign as read by kotlinx.serialization,
 * with "rate_request_native" as its polymorphic type name. It fills in the CampaignEntity members.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys map to the Kotlin names. The three link lists default to null, so input may
 * leave them out. cardinality is a var and can change after decoding.
 */
@Serializable
@SerialName("rate_request_native")
internal class RateRequestNativeCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users")
    override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements")
    override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments")
    override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits")
    override val limitLinks: List<LimitLinkEntity>? = null
) : CampaignEntity() {

    /**
     * A getter without a backing field is not serialized, so any input yields RATE_REQUEST_NATIVE
     * here.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.RATE_REQUEST_NATIVE
}

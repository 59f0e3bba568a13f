/*
 * Holds one decoded "custom" campaign from the config JSON. The class-level SerialName is the
 * discriminator value a polymorphic decoder of CampaignEntity matches to pick this subclass. Each
 * property reads the JSON key in its SerialName, or its own name if it has none. customType and
 * every field without a default must be present or decoding fails, while the three link lists and
 * customParams may be missing and stay null. cardinality is a var, so it can change after
 * decoding.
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
 * A campaign that the app itself shows ("custom"): custom_type names the app's handler, custom_params are handed to it.
 */
@Serializable
@SerialName(CampaignTypeEntity.JSON_VALUE_CUSTOM)
internal class CustomCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName("custom_type") val customType: String,
    @SerialName("custom_params") val customParams: Map<String, String>? = null
) : CampaignEntity() {
    /**
     * The getter has no backing field, so kotlinx.serialization neither reads nor writes it. The
     * kind always comes from the class, CUSTOM, never from the JSON.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.CUSTOM
}

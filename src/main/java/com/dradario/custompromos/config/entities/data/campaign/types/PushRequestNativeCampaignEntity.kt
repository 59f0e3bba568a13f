/*
 * Holds one campaign of the push-request native kind as a kotlinx.serialization entity. Snake_case
 * keys in the serialized form map onto the properties that CampaignEntity declares, and the
 * campaign type is fixed by a getter rather than read from input.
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
 * The serial name "request_push_native" is this class's discriminator value when it is decoded
 * polymorphically as CampaignEntity. Absent ad_placements, segments or limits keys decode to null
 * through their defaults, so callers must handle null as well as empty lists. Cardinality is the
 * only mutable property.
 */
@Serializable
@SerialName("request_push_native")
internal class PushRequestNativeCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null
) : CampaignEntity() {
    // Computed, so it is not part of the serialized form
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.PUSH_REQUEST_NATIVE
}

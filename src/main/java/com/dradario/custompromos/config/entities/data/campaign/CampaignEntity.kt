/*
 * Defines the shared shape of a campaign read from JSON as an abstract, polymorphic serializable
 * base. Concrete subclasses declare the real properties, and the companion constants name the JSON
 * keys they map to. Because the class is @Polymorphic, decoding needs a serializers module that
 * registers those subclasses.
 */
package com.dradario.custompromos.config.entities.data.campaign

import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Polymorphic
@Serializable
internal abstract class CampaignEntity {

    abstract val id: String
    abstract val slug: String
    abstract val name: String
    abstract val status: CampaignStatusEntity
    abstract val type: CampaignTypeEntity
    abstract val targetUsers: CampaignTargetUsersEntity
    /**
     * The three link lists are nullable, so a campaign can omit them as null rather than an empty
     * list.
     */
    abstract val limitLinks: List<LimitLinkEntity>?
    abstract val segmentLinks: List<SegmentLinkEntity>?
    abstract val placementLinks: List<PlacementLinkEntity>?
    abstract var cardinality: Int

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_STATUS = "status"
        const val JSON_KEY_TARGET_USERS = "target_users"
        const val JSON_KEY_LIMIT_LINKS = "limits"
        const val JSON_KEY_SEGMENT_LINKS = "segments"
        const val JSON_KEY_PLACEMENT_LINKS = "ad_placements"
        const val JSON_KEY_CARDINALITY = "cardinality"
    }

}

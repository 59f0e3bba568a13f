/*
 * Decodes one campaign variant whose kotlinx.serialization name is "rate_request_custom", used as
 * the class discriminator when read polymorphically. The constructor maps snake_case JSON keys
 * onto the members PromoTemplateCampaignEntity requires and adds a rate URL, while the campaign
 * type is fixed by the class rather than read from data.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The placement, segment and limit lists default to null, so JSON without those keys still
 * decodes; promo_template and rate_url have no default and must be present.
 */
@Suppress("EqualsOrHashCode", "LongParameterList")
@Serializable
@SerialName("rate_request_custom")
internal class RateRequestCustomCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName("promo_template") override val promoTemplateLink: PromoTemplateLinkEntity,
    @SerialName("rate_url") val rateUrl: String
) : PromoTemplateCampaignEntity() {

    /**
     * A getter without a backing field is not serialized and cannot be overridden by input data.
     */
    override val type get() = CampaignTypeEntity.RATE_REQUEST_CUSTOM
}

/*
 * Holds one decoded "cross_promo" campaign. The class SerialName is the discriminator a
 * polymorphic decoder of the campaign base class matches to choose this subclass. Beyond the
 * common fields it needs a promo template link, a load timeout and a url, and takes an optional
 * preCacheStep that is null when missing. That is the same field set as the external campaign, so
 * a payload differs only by its discriminator. No value is checked here, so an empty url or a
 * negative timeout decodes as given.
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
 * A cross-promo campaign ("cross_promo"): a promo template and the store url of the promoted app.
 */
@Serializable
@SerialName(CampaignTypeEntity.JSON_VALUE_CROSS_PROMO)
internal class LanviTecCampaignEntity(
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
    @SerialName("load_timeout_seconds") val loadTimeoutSeconds: Int,
    @SerialName("pre_cache_step") val preCacheStep: Int? = null,
    @SerialName("url") val url: String
) : PromoTemplateCampaignEntity() {
    /**
     * Computed on each read and not serialized. The kind is always CROSS_PROMO, so callers
     * switching on type reach the cross-promo branch for this class.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.CROSS_PROMO
}

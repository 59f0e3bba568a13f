/*
 * Turns parsed config entities into campaign objects. mapCampaigns indexes the placement, promo
 * template, segment and limit entities by id. For each campaign entity it then builds the shared
 * CampaignData by resolving the entity's link ids against those indexes. A switch on the entity's
 * type picks a builder that adds the fields specific to that type. A link whose id is not found is
 * logged and dropped, but the whole campaign is dropped when every one of its segment links
 * misses, or when its type needs a promo template that cannot be resolved.
 */
package app.campaign.mapping

import ads.limits.Limit
import app.analytics.PlacementDataProvider
import app.promo2.PromoTemplate
import app.promo7.LanviTecCampaign
import app.promo7.CustomCampaign
import app.promo7.ExternalCampaign
import app.promo7.InterstitialCampaign
import app.promo7.NotificationCampaign
import app.promo7.RateRequestCampaign
import app.promo7.RateRequestNativeCampaign
import app.promo7.SubscriptionCampaign
import campaign.CampaignConfigProvider
import campaign.CampaignData
import campaign.CampaignProvider
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.TargetUsers
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.LanviTecCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.ExternalCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestCustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import segment.Segment
import logging.Logger2

/**
 * Uses one sub-mapper for each kind of linked entity. It keeps no lookup state between calls,
 * because mapCampaigns rebuilds its id maps from the lists passed in on every call.
 */
internal class CampaignMapper(
    private val placementMapper: PlacementMapper,
    private val promoTemplateMapper: PromoTemplateMapper,
    private val segmentMapper: SegmentMapper,
    private val limitMapper: LimitMapper,
    private val logger: Logger2
) {

    /**
     * Tags every message with "CampaignMapper" so that all the skip notices from this class appear
     * under one label.
     */
    private fun log(message: String) = logger.log("CampaignMapper", message)

    /**
     * Looks up each limit link by id in limitsMap and converts each hit with limitMapper.
     * mapNotNull removes the misses, so the result keeps link order but can be shorter. For
     * example, links [a, b, c] with only a and c in the map give two limits. Two links to the same
     * id give two limits.
     */
    private fun buildLimits(
        limitLinks: List<LimitLinkEntity>,
        limitsMap: Map<String, LimitEntity>
    ): List<Limit> {
        return limitLinks.mapNotNull { limitLink ->
            val limitId = limitLink.id
            val limitEntity = limitsMap[limitId]
            // Logs each miss on its own before the null reaches mapNotNull, so each missing id
            // appears once in the log for each link that points to it.
            if (limitEntity == null) {
                log("Can't find ${LimitEntity::class.java.simpleName} with id: '$limitId'. Skipping it.")
            }
            limitEntity?.let(limitMapper::toLimit)
        }
    }

    /**
     * Works the same way as buildLimits, but for placements: unknown ids are logged and left out,
     * and the order of the remaining links is kept.
     */
    private fun buildPlacements(
        placementLinks: List<PlacementLinkEntity>,
        placementsMap: Map<String, PlacementEntity>
    ): List<PlacementDataProvider> {
        return placementLinks.mapNotNull { placementLink ->
            val placementId = placementLink.id
            val placementEntity = placementsMap[placementId]
            if (placementEntity == null) {
                log("Can't find ${PlacementEntity::class.java.simpleName} with id: '$placementId'. Skipping it.")
            }
            placementEntity?.let(placementMapper::toPlacement)
        }
    }

    /**
     * Resolves a single link rather than a list and returns null on a miss. That null lets
     * buildPromoCampaign drop the whole campaign instead of building it without a template.
     */
    private fun buildPromoTemplate(
        promoTemplateLink: PromoTemplateLinkEntity,
        promoTemplatesMap: Map<String, PromoTemplateEntity>
    ): PromoTemplate? {
        val promoTemplateId = promoTemplateLink.id
        val promoTemplateEntity = promoTemplatesMap[promoTemplateId]
        if (promoTemplateEntity == null) {
            log("Can't find ${PromoTemplateEntity::class.java.simpleName} with id: '$promoTemplateId'. Skipping it.")
        }
        return promoTemplateEntity?.let(promoTemplateMapper::toPromoTemplate)
    }

    /**
     * Works the same way as buildLimits. An empty result from here, when links were given, is what
     * buildCampaign treats as a campaign meant for other users.
     */
    private fun buildSegments(
        segmentLinks: List<SegmentLinkEntity>,
        segmentsMap: Map<String, SegmentEntity>
    ): List<Segment> {
        return segmentLinks.mapNotNull { segmentLink ->
            val segmentId = segmentLink.id
            val segmentEntity = segmentsMap[segmentId]
            if (segmentEntity == null) {
                log("Can't find ${SegmentEntity::class.java.simpleName} with id: '$segmentId'. Skipping it.")
            }
            segmentEntity?.let(segmentMapper::toSegment)
        }
    }

    /**
     * Entry point for this class. The output keeps the order of campaignEntities, minus any
     * campaign whose builder returned null.
     */
    fun mapCampaigns(
        campaignEntities: List<CampaignEntity>,
        placementEntities: List<PlacementEntity>,
        promoTemplateEntities: List<PromoTemplateEntity>,
        segmentEntities: List<SegmentEntity>,
        limitEntities: List<LimitEntity>
    ): List<CampaignProvider> {

        // associateBy keeps the last entity when two share an id, so a later duplicate shadows an
        // earlier one. Building the maps once per call makes each link lookup a hash lookup
        // instead of a scan of the list.
        val placementsMap = placementEntities.associateBy(PlacementEntity::id)
        val promoTemplatesMap = promoTemplateEntities.associateBy(PromoTemplateEntity::id)
        val segmentsMap = segmentEntities.associateBy(SegmentEntity::id)
        val limitsMap = limitEntities.associateBy(LimitEntity::id)

        return campaignEntities.mapNotNull { campaignEntity ->
            val campaign = buildCampaign(
                campaignEntity = campaignEntity,
                placementsMap = placementsMap,
                promoTemplatesMap = promoTemplatesMap,
                segmentsMap = segmentsMap,
                limitsMap = limitsMap
            )
            // A null here can come from the segment check or from a missing promo template. Both
            // log their own reason first, so a skipped campaign produces two log lines.
            if (campaign == null) {
                log("Can't parse campaign with id: '${campaignEntity.id}'")
            }
            campaign
        }
    }

    /**
     * Builds the common data before the type switch, because the segment check needs the resolved
     * segments and every type builder receives that same CampaignData.
     */
    private fun buildCampaign(
        campaignEntity: CampaignEntity,
        placementsMap: Map<String, PlacementEntity>,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        segmentsMap: Map<String, SegmentEntity>,
        limitsMap: Map<String, LimitEntity>
    ): CampaignProvider? {
        val campaignData = buildCampaignData(
            campaignEntity = campaignEntity,
            placementsMap = placementsMap,
            segmentsMap = segmentsMap,
            limitsMap = limitsMap
        )
        // The config's segments are the ones the server put this user in, so a campaign whose
        // segments are all missing from them is for other users.
        if (!campaignEntity.segmentLinks.isNullOrEmpty() && campaignData.segments.isEmpty()) {
            // The check only applies when links are present; null or empty segmentLinks pass with
            // no filtering. For example, links [s1, s2] with neither in segmentsMap give empty
            // segments and a skip, while the same links with only s2 present keep the campaign.
            log("Campaign with id '${campaignEntity.id}' is for segments this user is not in. Skipping it.")
            return null
        }
        // The when has no else branch, so a new CampaignTypeEntity value forces a new branch here
        // and in mapType. Each cast needs the entity's runtime class to match its type field; a
        // mismatch throws from mapCampaigns instead of returning null.
        return when (campaignEntity.type) {
            CampaignTypeEntity.INTERSTITIAL -> buildInterstitialCampaign(
                campaignData,
                campaignEntity as InterstitialCampaignEntity
            )
            CampaignTypeEntity.EXTERNAL -> buildExternalCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as ExternalCampaignEntity
            )
            CampaignTypeEntity.CROSS_PROMO -> buildLanviTecCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as LanviTecCampaignEntity
            )
            CampaignTypeEntity.SUBSCRIPTION -> buildSubscriptionCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as SubscriptionCampaignEntity
            )
            CampaignTypeEntity.RATE_REQUEST_CUSTOM -> buildRateRequestCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as RateRequestCustomCampaignEntity
            )
            // The INTERSTITIAL, RATE_REQUEST_NATIVE and CUSTOM branches need no promo template, so
            // buildCampaign returns null for them only through the segment check.
            CampaignTypeEntity.RATE_REQUEST_NATIVE -> buildRateRequestNativeCampaign(
                campaignData
            )
            CampaignTypeEntity.CUSTOM -> buildCustomCampaign(campaignData, campaignEntity as CustomCampaignEntity)
            CampaignTypeEntity.NOTIFICATION -> buildNotificationCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as NotificationCampaignEntity
            )
        }
    }

    /**
     * A null placement or segment list is logged and then treated as empty. A null limit list is
     * treated as empty without a log line.
     */
    private fun buildCampaignData(
        campaignEntity: CampaignEntity,
        placementsMap: Map<String, PlacementEntity>,
        segmentsMap: Map<String, SegmentEntity>,
        limitsMap: Map<String, LimitEntity>
    ): CampaignData {
        if (campaignEntity.placementLinks == null) {
            log("Placements are not specified for campaign with id '${campaignEntity.id}'")
        }
        if (campaignEntity.segmentLinks == null) {
            log("Segments are not specified for campaign with id '${campaignEntity.id}'")
        }
        // type is taken from the same field that buildCampaign switches on, so CampaignData.type
        // always names the subclass that gets built.
        return CampaignData(
            id = campaignEntity.id,
            name = campaignEntity.name,
            slug = campaignEntity.slug,
            status = mapStatus(campaignEntity.status),
            type = mapType(campaignEntity.type),
            targetUsers = mapTargetUsers(campaignEntity.targetUsers),
            cardinality = campaignEntity.cardinality,
            placements = buildPlacements(campaignEntity.placementLinks.orEmpty(), placementsMap),
            segments = buildSegments(campaignEntity.segmentLinks.orEmpty(), segmentsMap),
            limits = buildLimits(campaignEntity.limitLinks.orEmpty(), limitsMap)
        )
    }

    /**
     * One-to-one mapping with no else branch, so adding a status to the entity enum stops
     * compilation until it is mapped here.
     */
    private fun mapStatus(statusEntity: CampaignStatusEntity): CampaignStatus {
        return when (statusEntity) {
            CampaignStatusEntity.RUNNING -> CampaignStatus.RUNNING
            CampaignStatusEntity.SUSPENDED -> CampaignStatus.SUSPENDED
            CampaignStatusEntity.ARCHIVED -> CampaignStatus.ARCHIVED
        }
    }

    /**
     * One-to-one mapping with no else branch, just like mapStatus.
     */
    private fun mapTargetUsers(targetUsersEntity: CampaignTargetUsersEntity): TargetUsers {
        return when (targetUsersEntity) {
            CampaignTargetUsersEntity.WITH_SUBSCRIPTION -> TargetUsers.WITH_SUBSCRIPTION
            CampaignTargetUsersEntity.WITHOUT_SUBSCRIPTION -> TargetUsers.WITHOUT_SUBSCRIPTION
            CampaignTargetUsersEntity.ALL -> TargetUsers.ALL
        }
    }

    /**
     * Has no else branch, just like mapStatus. Keep it in step with the type switch in
     * buildCampaign.
     */
    private fun mapType(typeEntity: CampaignTypeEntity): CampaignType {
        return when (typeEntity) {
            CampaignTypeEntity.INTERSTITIAL -> CampaignType.INTERSTITIAL
            CampaignTypeEntity.EXTERNAL -> CampaignType.EXTERNAL
            CampaignTypeEntity.CROSS_PROMO -> CampaignType.CROSS_PROMO
            CampaignTypeEntity.SUBSCRIPTION -> CampaignType.SUBSCRIPTION
            CampaignTypeEntity.RATE_REQUEST_CUSTOM -> CampaignType.RATE_REQUEST_CUSTOM
            CampaignTypeEntity.RATE_REQUEST_NATIVE -> CampaignType.RATE_REQUEST_NATIVE
            CampaignTypeEntity.CUSTOM -> CampaignType.CUSTOM
            CampaignTypeEntity.NOTIFICATION -> CampaignType.NOTIFICATION
        }
    }

    /**
     * Handles entities of type CROSS_PROMO. It copies the load timeout, pre-cache step and url
     * from the entity, and returns null when the promo template link cannot be resolved.
     */
    private fun buildLanviTecCampaign(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: LanviTecCampaignEntity
    ) = buildPromoCampaign(
        promoTemplatesMap,
        campaignEntity
    ) { promoTemplate ->
        LanviTecCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep,
            url = campaignEntity.url
        )
    }

    /**
     * Needs no promo template, so it always builds. A null customParams becomes an empty
     * collection, so the campaign never holds null params.
     */
    private fun buildCustomCampaign(
        campaignData: CampaignData,
        campaignEntity: CustomCampaignEntity
    ) = CustomCampaign(
        data = campaignData,
        customType = campaignEntity.customType,
        customParams = campaignEntity.customParams.orEmpty()
    )

    /**
     * Builds the same fields as buildLanviTecCampaign, but produces an ExternalCampaign.
     */
    private fun buildExternalCampaign(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: ExternalCampaignEntity
    ) = buildPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        ExternalCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep,
            url = campaignEntity.url
        )
    }

    /**
     * Reads the load timeout and pre-cache step from the entity and needs no promo template.
     */
    private fun buildInterstitialCampaign(
        campaignData: CampaignData,
        campaignEntity: InterstitialCampaignEntity
    ) = InterstitialCampaign(
        data = campaignData,
        loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
        preCacheStep = campaignEntity.preCacheStep
    )

    /**
     * Ignores any timing fields on the entity and always passes loadTimeoutSeconds 2 and
     * preCacheStep 1.
     */
    private fun buildNotificationCampaign(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: NotificationCampaignEntity
    ) = buildPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        NotificationCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = 2,
            preCacheStep = 1
        )
    }

    /**
     * Shared path for every type that needs a promo template. It resolves the template first and
     * calls campaignBuilder only on a hit, so the builders can take a non-null PromoTemplate. On a
     * miss it logs and returns null, which buildCampaign passes up.
     */
    private fun <CampaignT : CampaignConfigProvider, CampaignEntityT : PromoTemplateCampaignEntity> buildPromoCampaign(
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: CampaignEntityT,
        campaignBuilder: (PromoTemplate) -> CampaignT
    ): CampaignT? {
        val promoTemplate =
            buildPromoTemplate(campaignEntity.promoTemplateLink, promoTemplatesMap)
        if (promoTemplate == null) {
            log(
                "Can't parse promo template with id '${campaignEntity.promoTemplateLink}' for campaign with id '${campaignEntity.id}'"
            )
        }
        return promoTemplate?.let(campaignBuilder)
    }

    /**
     * Uses the same fixed timing as buildNotificationCampaign: 2 seconds and step 1. Its url comes
     * from the entity's rateUrl.
     */
    private fun buildRateRequestCampaign(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: RateRequestCustomCampaignEntity
    ) = buildPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        RateRequestCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = 2,
            preCacheStep = 1,
            url = campaignEntity.rateUrl
        )
    }

    /**
     * This type carries nothing beyond CampaignData.
     */
    private fun buildRateRequestNativeCampaign(campaignData: CampaignData) = RateRequestNativeCampaign(campaignData)

    /**
     * Copies the load timeout and pre-cache step from the entity. Like the other promo template
     * types, it returns null when the template cannot be resolved.
     */
    private fun buildSubscriptionCampaign(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: SubscriptionCampaignEntity
    ) = buildPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        SubscriptionCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep
        )
    }
}

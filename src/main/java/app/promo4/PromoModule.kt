/*
 * Hand-wires the promo subsystem's mappers and builds the JSON configuration used to decode
 * campaign data. createPromoManager is the main assembly point: it builds a PlacementMapper, a
 * PromoTemplateMapper over a fresh CreativeMapper, a SegmentMapper and a LimitMapper, and passes
 * them with the caller's logger into one CampaignMapper. Each factory constructs new objects on
 * every call, so two assemblies never share a mapper instance. createPromoJson registers the
 * concrete campaign, template and creative entity types, so polymorphic fields decode into the
 * right subclass.
 */
package app.promo4

import app.campaign.mapping.CampaignMapper
import app.campaign.mapping.CreativeMapper
import app.campaign.mapping.InAppMapper
import app.campaign.mapping.LimitMapper
import app.campaign.mapping.PlacementMapper
import app.campaign.mapping.PromoTemplateMapper
import app.campaign.mapping.SegmentMapper
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.LanviTecCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.ExternalCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestCustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestNativeCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.BannerCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.SystemAlertCreativeEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.NotificationPromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.RegularPromoTemplateEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import logging.Logger2
import promo.campaign.CampaignLimitsMapper
import promo.campaign.CampaignToPromoMapper

internal object PromoModule {
    @JvmStatic
    fun createPromoManager(
        logger: Logger2
    ) = CampaignMapper(
        createCampaignParser(),
        createCreativeHandler(createCreativeMapper()),
        createPromoValidator(),
        createResponseMapper(),
        logger
    )

    /**
     * Returns a new CampaignLimitsMapper that has no dependencies.
     */
    @JvmStatic
    fun createCampaignMapper(
    ) = CampaignLimitsMapper()

    /**
     * This factory is private, so callers reach it only through createDefaultPromoConfigMapper.
     */
    private fun createPromoConfigMapper(
        campaignToPromoConfigMapper: CampaignLimitsMapper
    ) = CampaignToPromoMapper(campaignToPromoConfigMapper)

    /**
     * Chains the two steps above: it wraps a new CampaignLimitsMapper in a CampaignToPromoMapper.
     */
    @JvmStatic
    fun createDefaultPromoConfigMapper(
    ) = createPromoConfigMapper(
        createCampaignMapper()
    )

    @JvmStatic
    fun createCreativeMapper(
    ) = CreativeMapper()

    @JvmStatic
    fun createEntityMapper(
    ) = InAppMapper()

    /**
     * Builds a new Json instance on every call; nothing here caches it.
     */
    @JvmStatic
    fun createPromoJson(): Json {
        // Each polymorphic block lists the subclasses the decoder may choose by class
        // discriminator, and a subclass missing from these lists cannot be encoded or decoded
        // through its base type.
        val module = SerializersModule {
            polymorphic(CampaignEntity::class) {
                subclass(LanviTecCampaignEntity::class)
                subclass(CustomCampaignEntity::class)
                subclass(ExternalCampaignEntity::class)
                subclass(InterstitialCampaignEntity::class)
                subclass(NotificationCampaignEntity::class)
                subclass(RateRequestCustomCampaignEntity::class)
                subclass(RateRequestNativeCampaignEntity::class)
                subclass(SubscriptionCampaignEntity::class)
            }

            polymorphic(PromoTemplateEntity::class) {
                subclass(NotificationPromoTemplateEntity::class)
                subclass(RegularPromoTemplateEntity::class)
            }

            polymorphic(CreativeEntity::class) {
                subclass(BannerCreativeEntity::class)
                subclass(HtmlCreativeEntity::class)
                subclass(NotificationCreativeEntity::class)
                subclass(SystemAlertCreativeEntity::class)
            }
        }

        return Json {
            // Unknown keys are skipped instead of raising an error, so configs with extra fields
            // still parse; encodeDefaults writes properties even when they equal their defaults.
            ignoreUnknownKeys = true
            encodeDefaults = true
            serializersModule = module
        }
    }

    /**
     * createPromoManager passes this LimitMapper as CampaignMapper's fourth argument.
     */
    @JvmStatic
    fun createResponseMapper(
    ) = LimitMapper()

    /**
     * createPromoManager passes this PlacementMapper as CampaignMapper's first argument.
     */
    @JvmStatic
    fun createCampaignParser(
    ) = PlacementMapper()

    /**
     * createPromoManager wraps a CreativeMapper from createCreativeMapper here, which becomes
     * CampaignMapper's second argument.
     */
    @JvmStatic
    fun createCreativeHandler(
        creativeMapper: CreativeMapper
    ) = PromoTemplateMapper(creativeMapper)

    /**
     * createPromoManager passes this SegmentMapper as CampaignMapper's third argument.
     */
    @JvmStatic
    fun createPromoValidator(
    ) = SegmentMapper()
}

/*
 * Turns a list of campaigns into promo controllers. For each campaign, mapCampaigns calls
 * mapCampaign, which first builds a PromoConfig through the CampaignLimitsMapper and then
 * dispatches on the campaign type. Rate-request-native, custom and interstitial campaigns go
 * straight to their own builders. The config-based types take their first creative, build a promo
 * action, register it in PromoStrategyRegistry under the campaign id, and choose a controller by
 * creative type. Missing URLs or load timeouts are logged, a missing timeout yields null, and null
 * results or thrown exceptions make mapCampaigns drop that campaign.
 */
package promo.campaign

import logging.Logger2
import app.promo.actions.OptionalUrlPromoAction
import app.promo.actions.OpenUrlPromoAction
import app.promo.actions.NoOpPromoAction
import app.promo.actions.PromoAction
import app.campaign.dialog.AlertDialogPromo
import app.campaign.dialog.ConfirmCancelDialog
import app.campaign.dialog.CustomPromoFallback
import app.campaign.dialog.InterstitialPromo
import app.campaign.dialog.NativeRatePromo
import app.campaign.dialog.OrientedFullscreenPromo
import app.campaign.dialog.OrientedPromo
import app.campaign.dialog.PromoController
import campaign.CampaignConfigProvider
import campaign.CampaignProvider
import campaign.CampaignType
import campaign.TimeoutCampaignProvider
import app.creative.BannerCreative
import creative.CreativeProvider
import creative.CreativeType
import app.creative.HtmlCreative
import app.creative.NotificationCreative
import app.creative.SystemAlertCreative
import lanvitec.CustomLanviTecActionStrategy
import promo.dependencies.PromoDependencies
import promo2.BannerPromoImpl
import promo2.CustomPromoImpl
import promo2.HtmlPromoImpl
import promo2.InterstitialPromoImpl
import promo2.NotificationPromoImpl
import promo2.PromoConfig
import promo2.RateRequestPromoImpl
import promo2.SystemAlertPromoImpl
import promo6.PromoStrategyRegistry
import app.promo7.LanviTecCampaign
import app.promo7.CustomCampaign
import app.promo7.ExternalCampaign
import app.promo7.InterstitialCampaign
import app.promo7.RateRequestCampaign
import app.promo7.RateRequestNativeCampaign
import app.promo7.SubscriptionCampaign

/**
 * Converts campaign based on creative type to promo objects.
 */
internal class CampaignToPromoMapper(campaignToPromoConfigMapper: CampaignLimitsMapper) {

    private val configMapper = campaignToPromoConfigMapper

    /**
     * A cross-promo action needs only the promoted URL plus the component's logger and lanviTec.
     */
    private fun buildStorePromo(promotedAppUrl: String, dependencies: PromoDependencies): CustomLanviTecActionStrategy {
        val lanviTec = dependencies.component.lanviTec
        val logger = dependencies.component.logger
        return CustomLanviTecActionStrategy(logger, lanviTec, promotedAppUrl)
    }

    /**
     * Builds the promo action for the creative type.
     * A missing URL is logged and replaced by an empty string.
     */
    private fun buildCreativePromo(
        campaign: CampaignConfigProvider,
        creative: CreativeProvider,
        dependencies: PromoDependencies
    ): PromoAction {
        val logger = dependencies.component.logger
        val url = getCampaignUrl(campaign)

        // The URL is looked up and its absence logged for every creative type, including
        // NOTIFICATION_ALERT, which does not use it: a notification campaign outside the three
        // URL-bearing classes logs a missing 'url' and still gets a NoOpPromoAction.
        if (url == null) {
            logMissingField(logger, campaign, creative, "url")
        }

        // The when has no else, so a new CreativeType value needs a branch here and in
        // buildCreativeForType.
        return when (creative.data.type) {
            CreativeType.NOTIFICATION_ALERT -> NoOpPromoAction()
            CreativeType.IMAGE_BANNER -> OpenUrlPromoAction(url ?: "")
            // This is only reached for non-cross-promo campaigns; mapCampaigns skips the campaign.
            CreativeType.INAPP_HTML -> throw IllegalArgumentException("InApp html creative is not supported.")
            CreativeType.SYSTEM_ALERT -> OptionalUrlPromoAction(url ?: "")
        }
    }

    /**
     * Chooses the action source by campaign class, not by creative. A SubscriptionCampaign throws,
     * which mapCampaigns catches and skips. A LanviTecCampaign always gets the store action from
     * its url, whatever its creative type, so an INAPP_HTML creative escapes the exception in
     * buildCreativePromo only for that class.
     */
    private fun buildPromo(
        campaign: CampaignConfigProvider,
        creative: CreativeProvider,
        dependencies: PromoDependencies
    ): PromoAction {
        if (campaign is SubscriptionCampaign) throw IllegalArgumentException("Subscription campaign is not supported.")
        return if (campaign is LanviTecCampaign) {
            buildStorePromo(campaign.url, dependencies)
        } else {
            buildCreativePromo(campaign, creative, dependencies)
        }
    }

    /**
     * Only TimeoutCampaignProvider campaigns carry a load timeout; for any other class the banner
     * and HTML builders receive null and return no controller.
     */
    private fun getLoadTimeoutSeconds(campaign: CampaignProvider): Int? = when (campaign) {
        is TimeoutCampaignProvider -> campaign.loadTimeoutSeconds
        else -> null
    }

    /**
     * Only these three campaign classes expose a URL; every other class yields null, which
     * buildCreativePromo logs.
     */
    private fun getCampaignUrl(campaign: CampaignProvider): String? = when (campaign) {
        is RateRequestCampaign -> campaign.url
        is ExternalCampaign -> campaign.url
        is LanviTecCampaign -> campaign.url
        else -> null
    }

    /**
     * Writes one log line under the mapper's tag naming the field, the creative type and the
     * campaign id, e.g. field 'url' for type IMAGE_BANNER.
     */
    private fun logMissingField(logger: Logger2, campaign: CampaignProvider, creative: CreativeProvider, fieldName: String) {
        val type = creative.data.type
        logger.log("CampaignToPromoMapper", "Can't find field '$fieldName' for creative with type '$type'. Campaign id: ${campaign.getData().id}")
    }

    private fun buildAlertPromo(
        campaignConfigData: PromoConfig,
        campaign: CampaignProvider,
        creative: BannerCreative,
        dependencies: PromoDependencies,
        loadTimeoutSeconds: Int
    ): OrientedPromo {
        // The banner image is handed to viewFactory for preloading before the controller is built.
        dependencies.viewFactory.preload(creative.bannerImageUrl)
        val promo = BannerPromoImpl(campaignConfigData, creative, loadTimeoutSeconds)
        // The controller receives campaignStore, the Orientation dependency, together with the
        // campaign id.
        return OrientedPromo(promo, dependencies.campaignStore, campaign.getData().id)
    }

    private fun buildOfferPromo(
        campaignConfigData: PromoConfig,
        campaign: CustomCampaign,
        logger: Logger2
    ): CustomPromoFallback {
        val promo = CustomPromoImpl(campaignConfigData, campaign)
        return CustomPromoFallback(promo, campaign.getData().id, logger)
    }

    private fun buildNativeTimeoutPromo(
        campaignConfigData: PromoConfig,
        campaign: CampaignProvider,
        creative: HtmlCreative,
        dependencies: PromoDependencies,
        loadTimeoutSeconds: Int
    ): OrientedFullscreenPromo {
        // The HTML creative's URL is passed to promoLogger, the BannerLoader, for preloading; the
        // promo itself also receives the component's tracking controller.
        dependencies.promoLogger.preload(creative.htmlUrl)
        val promo = HtmlPromoImpl(campaignConfigData, creative, loadTimeoutSeconds, dependencies.component.trackingController)
        return OrientedFullscreenPromo(promo, dependencies.campaignStore, campaign.getData().id)
    }

    /**
     * Serves IMAGE_BANNER creatives: when the campaign has no load timeout it logs the missing
     * field and returns null, so mapCampaigns drops the campaign.
     */
    private fun buildPromoWithTimeout(
        campaignConfigData: PromoConfig,
        campaign: CampaignConfigProvider,
        creative: BannerCreative,
        dependencies: PromoDependencies
    ): OrientedPromo? {
        val logger = dependencies.component.logger
        val loadTimeoutSeconds = getLoadTimeoutSeconds(campaign)

        if (loadTimeoutSeconds == null) {
            logMissingField(logger, campaign, creative, "loadTimeoutSeconds")
        }

        return if (loadTimeoutSeconds != null) {
            buildAlertPromo(campaignConfigData, campaign, creative, dependencies, loadTimeoutSeconds)
        } else null
    }

    /**
     * Applies the same timeout rule as buildPromoWithTimeout to INAPP_HTML creatives, ending in a
     * fullscreen controller.
     */
    private fun buildNativePromo(
        campaignConfigData: PromoConfig,
        campaign: CampaignConfigProvider,
        creative: HtmlCreative,
        dependencies: PromoDependencies
    ): OrientedFullscreenPromo? {
        val logger = dependencies.component.logger
        val loadTimeoutSeconds = getLoadTimeoutSeconds(campaign)

        if (loadTimeoutSeconds == null) {
            logMissingField(logger, campaign, creative, "loadTimeoutSeconds")
        }

        return if (loadTimeoutSeconds != null) {
            buildNativeTimeoutPromo(campaignConfigData, campaign, creative, dependencies, loadTimeoutSeconds)
        } else null
    }

    private fun buildInterstitialPromo(
        campaignConfigData: PromoConfig,
        campaign: InterstitialCampaign,
        logger: Logger2
    ): PromoController<*> {
        // A null preCacheStep is passed on as 0.
        val promo = InterstitialPromoImpl(campaignConfigData, campaign, campaign.preCacheStep ?: 0)
        return InterstitialPromo(promo, campaign.getData().id, logger)
    }

    private fun buildNotificationPromo(
        campaignConfigData: PromoConfig,
        campaign: CampaignProvider,
        creative: NotificationCreative
    ): AlertDialogPromo {
        val promo = NotificationPromoImpl(campaignConfigData, creative)
        return AlertDialogPromo(promo, campaign.getData().id)
    }

    private fun buildRateRequestPromo(
        campaignConfigData: PromoConfig,
        campaign: RateRequestNativeCampaign,
        logger: Logger2
    ): NativeRatePromo {
        val promo = RateRequestPromoImpl(campaignConfigData)
        return NativeRatePromo(promo, campaign.getData().id, logger)
    }

    /**
     * Serves SYSTEM_ALERT creatives, wrapping a SystemAlertPromoImpl in a ConfirmCancelDialog.
     */
    private fun buildHtmlPromo(campaignConfigData: PromoConfig, campaign: CampaignProvider, creative: SystemAlertCreative): ConfirmCancelDialog {
        val promo = SystemAlertPromoImpl(campaignConfigData, creative)
        return ConfirmCancelDialog(promo, campaign.getData().id)
    }

    private fun buildCreativeForType(
        campaignConfigData: PromoConfig,
        campaign: CampaignConfigProvider,
        dependencies: PromoDependencies
    ): PromoController<*>? {
        // Only the first creative is used. An empty list makes first() throw, and a creative whose
        // data.type does not match its class makes a cast below throw; mapCampaigns catches both.
        @Suppress("UNCHECKED_CAST")
        val creative = campaign.getConfig().creatives.first() as CreativeProvider
        val action = buildPromo(campaign, creative, dependencies)
        // Registration comes after buildPromo, so an exception thrown there leaves nothing
        // registered for this campaign.
        PromoStrategyRegistry.register(campaign.getData().id, action)

        return when (creative.data.type) {
            CreativeType.NOTIFICATION_ALERT -> buildNotificationPromo(campaignConfigData, campaign, creative as NotificationCreative)
            CreativeType.SYSTEM_ALERT -> buildHtmlPromo(campaignConfigData, campaign, creative as SystemAlertCreative)
            CreativeType.IMAGE_BANNER -> buildPromoWithTimeout(campaignConfigData, campaign, creative as BannerCreative, dependencies)
            CreativeType.INAPP_HTML -> buildNativePromo(campaignConfigData, campaign, creative as HtmlCreative, dependencies)
        }
    }

    private fun mapCampaign(campaign: CampaignProvider, dependencies: PromoDependencies): PromoController<*>? {
        // The limits config is built first for every campaign type, so its placement rules and
        // limit handlers exist before any controller.
        val campaignConfigData = configMapper.buildCampaignModel(campaign, dependencies)

        // The five config-based types are cast to CampaignConfigProvider and the other three to
        // their concrete classes; a failed cast is caught in mapCampaigns. With no else branch,
        // every CampaignType value needs a branch here.
        return when (campaign.getData().type) {
            CampaignType.EXTERNAL, CampaignType.CROSS_PROMO, CampaignType.SUBSCRIPTION, CampaignType.RATE_REQUEST_CUSTOM, CampaignType.NOTIFICATION -> {
                val campaignConfigProvider = campaign as CampaignConfigProvider
                buildCreativeForType(campaignConfigData, campaignConfigProvider, dependencies)
            }
            CampaignType.RATE_REQUEST_NATIVE -> {
                val rateCampaign = campaign as RateRequestNativeCampaign
                buildRateRequestPromo(campaignConfigData, rateCampaign, dependencies.component.logger)
            }
            CampaignType.CUSTOM -> {
                val customCampaign = campaign as CustomCampaign
                buildOfferPromo(campaignConfigData, customCampaign, dependencies.component.logger)
            }
            CampaignType.INTERSTITIAL -> {
                val interstitialCampaign = campaign as InterstitialCampaign
                buildInterstitialPromo(campaignConfigData, interstitialCampaign, dependencies.component.logger)
            }
        }
    }

    fun mapCampaigns(campaigns: List<CampaignProvider>, dependencies: PromoDependencies): List<PromoController<*>> {
        val logger = dependencies.component.logger

        // Campaigns that map to null or fail to map (an unsupported type) are logged and dropped,
        // so the others still run, and order is kept.
        return campaigns
                .mapNotNull {
                    // runCatching catches any exception from mapCampaign, including failed casts
                    // and the unsupported-type throws. A failure is therefore logged twice: once
                    // with its message and once as a null result. In the second message `it` still
                    // refers to the campaign, because the inner lambda names its parameter obj.
                    return@mapNotNull runCatching { mapCampaign(it, dependencies) }
                            .onFailure { e -> logger.log("CampaignToPromoMapper", "Skipping campaign ${it.getData().id}: ${e.message}") }
                            .getOrNull()
                            .also {obj: PromoController<*>? -> if (obj == null) logger.log("CampaignToPromoMapper", "Can't map campaign to promo. Campaign: $it") }
                }
    }

    companion object {}
}

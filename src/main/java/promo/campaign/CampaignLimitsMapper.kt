/*
 * Builds the PromoConfig for one campaign from three parts: the campaign itself, one
 * PlacementEventTracker for each placement, and one limit listener for each limit, both lists in
 * the campaign's order. Each limit listener gets the component's logger and a value holder from
 * the preferences, looked up by the limit's id.
 */
package promo.campaign

import ads.limits.Limit
import ads.limits.LimitType
import logging.Logger2
import app.placement2.PlacementEventRule
import app.prefs.api.PreferenceHolders
import analytics.placement.PlacementEventTracker
import campaign.CampaignProvider
import promo.dependencies.PromoDependencies
import promo.limit.CounterPromoHandler
import promo.limit.PromoLimitListener
import promo.limit.TimeLimitHandler
import promo2.PromoConfig
import promo6.PromoAction

/**
 * Converts [CampaignProvider] model instances to [PromoConfig] instances.
 * This class is immutable. Instances are thread-safe.
 */
class CampaignLimitsMapper {

    private fun createDataItems(campaign: CampaignProvider): List<PlacementEventRule> {
        return campaign.getData().placements.map { PlacementEventTracker(it) }
    }

    /**
     * IMPRESSIONS is paired with PROMO_IMPRESSION, DECLINES with PROMO_CANCELED and ACCEPTS with
     * PROMO_CLICKED, each in a CounterPromoHandler; FREQUENCY gets a TimeLimitHandler instead. The
     * when has no else, so every LimitType value needs a branch here.
     */
    private fun createLimit(limit: Limit, dependencies: PromoDependencies): PromoLimitListener {
        val valueHolderFactory = dependencies.component.preferences
        val logger = dependencies.component.logger
        return when (limit.getType()) {
            LimitType.IMPRESSIONS -> createPromoLimit(limit, PromoAction.PROMO_IMPRESSION, logger, valueHolderFactory)
            LimitType.DECLINES -> createPromoLimit(limit, PromoAction.PROMO_CANCELED, logger, valueHolderFactory)
            LimitType.ACCEPTS -> createPromoLimit(limit, PromoAction.PROMO_CLICKED, logger, valueHolderFactory)
            LimitType.FREQUENCY -> createFrequencyLimit(limit, logger, valueHolderFactory)
        }
    }

    private fun createLimits(campaign: CampaignProvider, dependencies: PromoDependencies): List<PromoLimitListener> {
        return campaign.getData().limits.map { createLimit(it, dependencies) }
    }

    private fun createPromoLimit(limit: Limit, limitAction: PromoAction, logger: Logger2, valueHolderFactory: PreferenceHolders): CounterPromoHandler {
        // The counter holder is fetched by the limit's id, so the stored count belongs to that id
        // rather than to the campaign.
        return CounterPromoHandler(limit, limitAction, logger, valueHolderFactory.getLimitCounterById(limitId = limit.getId()))
    }

    private fun createFrequencyLimit(limit: Limit, logger: Logger2, valueHolderFactory: PreferenceHolders): TimeLimitHandler {
        // Frequency limits are tied to PROMO_CLOSED and get a time holder from
        // getLimitActionTimeHolder for the limit's id, not a counter.
        return TimeLimitHandler(limit, PromoAction.PROMO_CLOSED, logger, valueHolderFactory.getLimitActionTimeHolder(limitId = limit.getId()))
    }

    fun buildCampaignModel(
        campaign: CampaignProvider,
        dependencies: PromoDependencies
    ): PromoConfig {
        return PromoConfig(campaign, createDataItems(campaign), createLimits(campaign, dependencies))
    }
}

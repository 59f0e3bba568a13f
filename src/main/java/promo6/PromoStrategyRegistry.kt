/*
 * Keeps one process-wide map from campaign id to action strategy. Registering an id a second time
 * replaces the earlier strategy.
 */
package promo6

import app.promo.actions.PromoAction as PromoActionStrategy

object PromoStrategyRegistry {

    private val strategies = mutableMapOf<String, PromoActionStrategy>()

    /**
     * Throws IllegalStateException for an id that was never registered.
     */
    fun getStrategy(campaignId: String): PromoActionStrategy =
            strategies[campaignId] ?: error("There is no action strategy for campaign with id: $campaignId")

    fun register(campaignId: String, strategy: PromoActionStrategy) {
        strategies[campaignId] = strategy
    }

}

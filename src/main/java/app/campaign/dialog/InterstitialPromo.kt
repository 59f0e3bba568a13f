/*
 * Interstitial promo that only fails if nothing intercepts it. Showing logs and reports a failure,
 * onShown reports a precache event, and matchesEvent checks the campaign's rules.
 */
package app.campaign.dialog

import android.app.Activity
import app.prefs.api.ValueHolder
import app.promo4.AnalyticsEvent
import logging.Logger2

internal open class InterstitialPromo(
    config: promo2.InterstitialPromo,
    relatedCampaignId: String,
    private val logger: Logger2,
) : PromoController<promo2.InterstitialPromo>(config, relatedCampaignId) {

    override fun showPromo(activity: Activity) {
        logger.log(LOG_TAG, "Interstitial campaign wasn\'t intercepted and failed to show. Campaign name: \'${config.name}\'.")

        reportFailure()
    }

    fun onShown() {
        reportShown()
    }

    fun matchesEvent(event: AnalyticsEvent, eventCounter: ValueHolder<Int>): Boolean {
        val preCacheStep = config.preCacheStep
        val preExistingEventCount = eventCounter.value
        // True when any rule tracks this event, given the counter's current value and the config's
        // preCacheStep; with no rules the result is false.
        return this.actions.any { it.shouldTrackForPreCache(event.name, event.params, preExistingEventCount, preCacheStep) }
    }

    companion object {
        private const val LOG_TAG = "InterstitialPromo"
    }

}

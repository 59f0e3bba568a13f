/*
 * Fallback for a custom campaign that no interceptor took over: showing only logs the campaign's
 * name and custom type, then reports a failure to show.
 */
package app.campaign.dialog

import android.app.Activity
import logging.Logger2
import promo2.CustomPromo

internal class CustomPromoFallback(
    config: CustomPromo,
    relatedCampaignId: String,
    private val logger: Logger2,
) : PromoController<CustomPromo>(config, relatedCampaignId) {

    override fun showPromo(activity: Activity) {
        logger.log(
            LOG_TAG,
            "Custom campaign wasn't intercepted and failed to show." +
                    " Campaign name: \'${config.name}\', custom type: \'${config.campaignId}\'.",
        )

        reportFailure()
    }

    companion object {
        private const val LOG_TAG = "CustomPromo"
    }

}

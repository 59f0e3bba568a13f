/*
 * Asks for an in-app review with the Play review API in two steps: requestReviewFlow fetches
 * ReviewInfo, then launchReviewFlow shows it. A failure in either step reports a failure and logs
 * the error. A successful launch counts as finished only if enough time passed since it started.
 */
package app.campaign.dialog

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import logging.Logger2
import promo2.RateRequestPromo

internal class NativeRatePromo(
    config: RateRequestPromo,
    relatedCampaignId: String,
    private val logger: Logger2,
) : PromoController<RateRequestPromo>(config, relatedCampaignId) {

    private var showTimestamp: Long? = null

    override fun showPromo(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)

        manager.requestReviewFlow()
            .addOnSuccessListener {
                launchReviewFlow(activity, manager, it)
            }
            .addOnFailureListener(::handleReviewError)
    }

    private fun launchReviewFlow(activity: Activity, manager: ReviewManager, reviewInfo: ReviewInfo) {
        // Stamped just before launching so checkRateDuration measures the launch itself.
        showTimestamp = System.currentTimeMillis()

        manager.launchReviewFlow(activity, reviewInfo)
            .addOnSuccessListener { checkRateDuration() }
            .addOnFailureListener(::handleReviewError)
    }

    private fun checkRateDuration() {
        // Example: success 400 ms after launch gives false and a failure report, while 1500 ms
        // gives a finish report. A missing timestamp also counts as false.
        val isRateStable = showTimestamp?.let {
            val showDuration = System.currentTimeMillis() - it

            logger.debug(LOG_TAG, "Native rate show duration - $showDuration ms")

            // a flow that finished in under a second is treated as not shown
            showDuration >= 1000
        } ?: false

        if (isRateStable) {
            reportFinish()
        } else {
            handleReviewError(IllegalStateException("Native rate wasn't shown"))
        }
    }

    private fun handleReviewError(error: Throwable) {
        reportFailure()
        logger.error(LOG_TAG, error)
    }

    companion object {
        private const val LOG_TAG = "RateRequestNativePromo"
    }

}

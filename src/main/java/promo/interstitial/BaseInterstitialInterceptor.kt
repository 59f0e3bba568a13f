/*
 * Serves as the base for promo interceptors that show an interstitial. Subclasses supply loading,
 * showing and a timeout hook, and this class routes their callbacks to the FlowController.
 * intercept accepts only InterstitialPromo configs and sends impressions to a timed load followed
 * by a show. Precache requests go to a load whose results are discarded. During an impression, a
 * main-thread timer races the load: a load result removes the timer, and a timeout marks later
 * load results stale.
 */
package promo.interstitial

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import logging.Logger2
import promo.config.PromoConfig
import promo.interstitial.InterstitialInterceptor.ActionResult
import promo.interstitial.InterstitialInterceptor.FlowController
import promo2.InterstitialPromo
import promo6.PromoAction

abstract class BaseInterstitialInterceptor(private val logger: Logger2) : InterstitialInterceptor() {
    private fun showWithTimeout(
        promoConfig: InterstitialPromo,
        flowController: FlowController
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        // Converts the configured timeout to milliseconds, for example 5 s to 5000 ms.
        val loadTimeoutMillis = TimeUnit.SECONDS.toMillis(promoConfig.loadTimeoutSeconds.toLong())

        // Set only by the timeout. After that, late load callbacks return early, so the flow
        // controller never gets both a timeout failure and a show.
        var isStale = false
        val timeoutRunnable = Runnable {
            isStale = true
            onTimedOut()
            flowController.reportFailure()
        }
        // The timer is posted before loading starts, so a load that finishes synchronously inside
        // loadInterstitial can still remove it.
        mainHandler.postDelayed(timeoutRunnable, loadTimeoutMillis)
        loadInterstitial(
            config = promoConfig,
            onInterstitialLoaded = {
                if (isStale) return@loadInterstitial

                mainHandler.removeCallbacks(timeoutRunnable)
                runPromo(
                    promoConfig = promoConfig,
                    flowController = flowController,
                )
            },
            onInterstitialFailedToLoad = {
                if (isStale) return@loadInterstitial

                mainHandler.removeCallbacks(timeoutRunnable)
                flowController.reportFailure()
            },
        )
    }

    /**
     * Precaches interstitial.
     */
    private fun precache(promoConfig: InterstitialPromo) {
        // Load results are ignored here, so nothing reaches any FlowController.
        loadInterstitial(promoConfig, NoOpLoadedCallback, NoOpFailedCallback)
    }

    private fun runPromo(
        promoConfig: InterstitialPromo,
        flowController: FlowController,
    ) {
        // Decides how closing is reported, since a click has already told the dispatcher through
        // onPrecacheStarted.
        var userClicked = false
        showInterstitial(
            config = promoConfig,
            onInterstitialClicked = {
                userClicked = true
                flowController.onPrecacheStarted()
            },
            onInterstitialClosed = {
                if (userClicked) {
                    // After a click only onClosed is sent. Without a click, onImpressionFinished
                    // sends onCanceled and then onClosed, so onClosed arrives once either way.
                    flowController.finishAction()
                } else {
                    flowController.onImpressionFinished()
                }
            },
            onInterstitialFailedToShow = { flowController.reportFailure() })
    }

    override fun intercept(
        promoAction: PromoAction,
        promoConfig: PromoConfig,
        flowController: FlowController,
    ): ActionResult {
        // Configs of any other type are logged and ignored rather than failing.
        if (promoConfig !is InterstitialPromo) {
            logger.e(
                "BaseInterstitialInterceptor",
                "Invalid promo config type for interstitial: ${promoConfig::class.java}"
            )
            return ActionResult.ACTION_IGNORED
        }

        return when (promoAction) {
            PromoAction.PROMO_IMPRESSION -> {
                showWithTimeout(
                    promoConfig = promoConfig,
                    flowController = flowController,
                )
                // Returns before loading or showing completes; the outcome reaches the dispatcher
                // later through flowController.
                ActionResult.ACTION_CONSUMED
            }

            PromoAction.PROMO_PRECACHE -> {
                precache(promoConfig)
                ActionResult.ACTION_CONSUMED
            }

            else -> ActionResult.ACTION_IGNORED
        }
    }

    /**
     * Load callbacks for an impression that arrive after the timeout are ignored.
     */
    protected abstract fun loadInterstitial(
        config: InterstitialPromo,
        onInterstitialLoaded: () -> Unit,
        onInterstitialFailedToLoad: () -> Unit,
    )

    protected abstract fun showInterstitial(
        config: InterstitialPromo,
        onInterstitialClicked: () -> Unit,
        onInterstitialClosed: () -> Unit,
        onInterstitialFailedToShow: () -> Unit,
    )

    /**
     * Runs on the main thread just before the timeout is reported as a failure.
     */
    protected abstract fun onTimedOut()

    private object NoOpLoadedCallback : () -> Unit {
        override fun invoke() {
            // No-op
        }
    }

    private object NoOpFailedCallback : () -> Unit {
        override fun invoke() {
            // No-op
        }
    }
}

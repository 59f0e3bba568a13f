/*
 * Bridges interstitial load and show requests to the ad manager by registering one listener per
 * phase. Loading stores two callbacks, adds loadListener and requests a tagged interstitial. The
 * first interstitial load result fires one callback, then onTimedOut clears both callbacks and
 * removes the listener. Showing works the same way with three callbacks and showListener, which
 * unregisters itself after a click, close or show failure. The callbacks live in shared fields, so
 * a new load or show replaces any pending callbacks of the same phase.
 */
package ads3

import ads.AdError
import ads.AdListener
import ads.Advertisement
import ads.AdType
import ads.AdvtManager
import androidx.appcompat.app.AppCompatActivity
import promo2.InterstitialPromo
import promo.interstitial.BaseInterstitialInterceptor
import logging.Logger2

class InterstitialController(
        private val activity: AppCompatActivity,
        private val advtManager: AdvtManager,
        logger: Logger2
) : BaseInterstitialInterceptor(logger) {

    private var loadedCallback: (() -> Unit)? = null
    private var failedToLoadCallback: (() -> Unit)? = null
    private var clickedCallback: (() -> Unit)? = null
    private var closedCallback: (() -> Unit)? = null
    private var failedToShowCallback: (() -> Unit)? = null

    /**
     * Also the load listener's finish step, so a timeout and a load result both drop the load
     * callbacks and detach loadListener.
     */
    override fun onTimedOut() {
        loadedCallback = null
        failedToLoadCallback = null
        advtManager.removeListener(loadListener)
    }

    override fun loadInterstitial(config: InterstitialPromo, onInterstitialLoaded: () -> Unit, onInterstitialFailedToLoad: () -> Unit) {
        loadedCallback = onInterstitialLoaded
        failedToLoadCallback = onInterstitialFailedToLoad
        advtManager.addListener(loadListener)
        // The promo name is the tag, and the listeners ignore results for other ad types.
        advtManager.loadTagged(AdType.INTERSTITIAL, config.name, null)
    }

    override fun showInterstitial(
            config: InterstitialPromo,
            onInterstitialClicked: () -> Unit,
            onInterstitialClosed: () -> Unit,
            onInterstitialFailedToShow: () -> Unit
    ) {
        clickedCallback = onInterstitialClicked
        closedCallback = onInterstitialClosed
        failedToShowCallback = onInterstitialFailedToShow
        advtManager.addListener(showListener)
        advtManager.showTagged(AdType.INTERSTITIAL, activity, config.name)
    }

    /**
     * Initialized during construction, so it exists before loadInterstitial or onTimedOut can use
     * it.
     */
    private val loadListener = object : AdListener() {

        override fun onAdLoaded(advt: Advertisement) {
            if (advt.type == AdType.INTERSTITIAL) {
                loadedCallback?.invoke()
                onFinished()
            }
        }

        override fun onAdFailedToLoad(advt: Advertisement, error: AdError) {
            if (advt.type == AdType.INTERSTITIAL) {
                failedToLoadCallback?.invoke()
                onFinished()
            }
        }

        // Delegates to onTimedOut so that success, failure and timeout share one cleanup path.
        private fun onFinished() = onTimedOut()
    }

    private val showListener = object : AdListener() {

        // A click also finishes the show phase, so closedCallback is cleared and a later close is
        // not reported through it.
        override fun onAdClicked(advt: Advertisement) {
            if (advt.type == AdType.INTERSTITIAL) {
                clickedCallback?.invoke()
                onFinished()
            }
        }

        override fun onAdClosed(advt: Advertisement) {
            if (advt.type == AdType.INTERSTITIAL) {
                closedCallback?.invoke()
                onFinished()
            }
        }

        override fun onAdFailedToShow(advt: Advertisement, error: AdError) {
            if (advt.type == AdType.INTERSTITIAL) {
                failedToShowCallback?.invoke()
                onFinished()
            }
        }

        private fun onFinished() {
            clickedCallback = null
            closedCallback = null
            failedToShowCallback = null
            // Here this is the anonymous listener itself, which removes exactly the instance added
            // in showInterstitial.
            advtManager.removeListener(this)
        }
    }

    private companion object
}

/*
 * Wraps an AppLovin MAX interstitial in the PrecachingAd contract. initializeWithId creates the
 * MAX ad and attaches an inner listener, loadContent and showContent forward to that ad, and the
 * listener turns MAX callbacks into the base class's notify calls. A revenue listener is attached
 * only inside initializeWithId, so it must be set before that call. sourceName stays null until an
 * ad has been displayed, because networkName is filled only in onAdDisplayed.
 */
package ads.applovin

import ads.AdType
import ads.Advertisement
import ads.PrecachingAd
import android.app.Activity
import applovin.errors.fromMaxError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

class ApplovinInterstitialAd constructor(activity: Activity) :
    PrecachingAd(activity, AdType.INTERSTITIAL) {
    /**
     * Null until initializeWithId runs; loadContent, showContent and onReset then do nothing.
     */
    private var ad: MaxInterstitialAd? = null
    private var revenueListener: MaxAdRevenueListener? = null
    override val sourceName: String?
        get() = networkName

    override fun isContentReady(): Boolean
        = ad != null && ad!!.isReady()

    private var networkName: String? = null

    override fun loadContent(params: Advertisement.AdParams?) {
        if (ad != null) {
            ad!!.loadAd()
        }
    }

    override fun showContent() {
        if (ad != null) {
            ad!!.showAd()
        }
    }

    /**
     * Only stored here; an ad that already exists does not receive it until initializeWithId runs
     * again.
     */
    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    override fun onReset() {
        super.onReset()
        if (ad != null) {
            ad!!.destroy()
        }
    }

    override fun initializeWithId(adId: String) {
        ad = MaxInterstitialAd(adId, activity)
        ad!!.setListener(AdListener())
        if (revenueListener != null) {
            ad!!.setRevenueListener(revenueListener)
        }
    }

    private inner class AdListener : MaxAdListener {
        override fun onAdClicked(ad: MaxAd) {
            notifyClicked()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            notifyShowFailed(error.fromMaxError())
        }

        override fun onAdDisplayed(ad: MaxAd) {
            // Holds the network of the most recently displayed ad, which sourceName reports.
            networkName = ad.networkName
            notifyOpened()
        }

        override fun onAdHidden(ad: MaxAd) {
            notifyClosed()
        }

        /**
         * MAX passes only the ad unit id here because no ad object was loaded.
         */
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyLoadFailed(error.fromMaxError())
        }

        override fun onAdLoaded(ad: MaxAd) {
            notifyLoaded()
        }
    }
}

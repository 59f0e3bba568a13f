/*
 * Wraps a MAX rewarded ad for the PrecachingAd base. initializeWithId creates the MAX instance and
 * attaches the inner listener, and only after that do loadContent, showContent and isContentReady
 * reach it. The listener turns MAX callbacks into the base's notify calls. The rewarded flag is
 * cleared on each display and set by onUserRewarded, and onAdHidden reads it to choose between a
 * close and a show failure.
 */
package ads.rewarded

import ads.AdError
import ads.AdType
import ads.Advertisement
import ads.PrecachingAd
import android.app.Activity
import applovin.errors.fromMaxError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * The rewarded video unit on MAX, built like ApplovinInterstitialAd. The app treats a rewarded ad
 * that closed as watched (BannerAdListener.onAdClosed unlocks), so a close comes through only after
 * MAX has granted the reward; a video closed before that is reported as not shown.
 */
class RewardedAdUnit(activity: Activity) : PrecachingAd(activity, AdType.REWARDED_VIDEO) {
    /**
     * Stays null until initializeWithId, so before that load and show do nothing and
     * isContentReady is false.
     */
    private var ad: MaxRewardedAd? = null
    private var revenueListener: MaxAdRevenueListener? = null
    /**
     * Taken from the ad being displayed and returned as sourceName; null until the first display.
     */
    private var networkName: String? = null
    private var rewarded = false

    override val sourceName: String?
        get() = networkName

    override fun isContentReady(): Boolean = ad?.isReady == true

    override fun loadContent(params: Advertisement.AdParams?) {
        ad?.loadAd()
    }

    override fun showContent() {
        ad?.showAd()
    }

    /**
     * Only reaches MAX when initializeWithId runs after this call, since the listener is handed
     * over only while the instance is built.
     */
    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    override fun onReset() {
        super.onReset()
        ad?.destroy()
    }

    override fun initializeWithId(adId: String) {
        ad = MaxRewardedAd.getInstance(adId, activity).apply {
            setListener(Listener())
            revenueListener?.let { setRevenueListener(it) }
        }
    }

    private inner class Listener : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) = notifyLoaded()

        override fun onAdDisplayed(ad: MaxAd) {
            networkName = ad.networkName
            // Cleared here so that a reward granted during an earlier show is not counted for this
            // one.
            rewarded = false
            notifyOpened()
        }

        override fun onAdHidden(ad: MaxAd) =
            if (rewarded) notifyClosed() else notifyShowFailed(AdError.Custom("Closed before the reward"))

        override fun onAdClicked(ad: MaxAd) = notifyClicked()

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) =
            notifyLoadFailed(error.fromMaxError())

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) =
            notifyShowFailed(error.fromMaxError())

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            rewarded = true
        }
    }
}

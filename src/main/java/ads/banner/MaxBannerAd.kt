/*
 * Shows an AppLovin MAX banner through the BannerAd base class. initializeWithId must run before
 * obtainView, because obtainView builds the MaxAdView from the stored ad unit id. obtainView
 * attaches a listener that turns each SDK callback into the matching base-class notification.
 * performLoad starts loading on the current view, and onReset destroys it. A revenue listener
 * reaches a view only if it is set before obtainView creates that view.
 */
package ads.banner

import ads.Advertisement
import ads.BannerAd
import android.app.Activity
import applovin.errors.fromMaxError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

internal class MaxBannerAd(
    activity: Activity) : BannerAd<MaxAdView>(activity) {

    /**
     * Lateinit, so calling obtainView before initializeWithId throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adUnitId: String
    /**
     * Read only when obtainView builds a view, so a later call does not reach a view that already
     * exists.
     */
    private var revenueListener: MaxAdRevenueListener? = null
    /**
     * Stays null until the first onAdDisplayed and is exposed through sourceName.
     */
    private var networkName = null as String?

    override fun obtainView(): MaxAdView? {
        val activity = activity
        // With no activity, adView is null and the null-safe calls below do nothing.
        val adView: MaxAdView? = activity?.let {
            MaxAdView(adUnitId, it)
        }

        adView?.setListener(AdViewListener())
        revenueListener?.let { adView?.setRevenueListener(it) }
        return adView
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    override fun onReset() {
        super.onReset()

        val view = getView()
        view?.destroy()
    }

    override val sourceName: String? get() = networkName

    override fun initializeWithId(adId: String) {
        adUnitId = adId
    }

    override fun performLoad(params: Advertisement.AdParams?) {
        // Without a view the load is skipped, and no load failure is reported.
        val view = getView() ?: return
        view.loadAd()
    }

    private inner class AdViewListener : MaxAdViewAdListener {

        override fun onAdClicked(ad: MaxAd) {
            notifyClicked()
        }

        override fun onAdCollapsed(ad: MaxAd) {
            // no-op
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            notifyShowFailed(error.fromMaxError())
        }

        override fun onAdDisplayed(ad: MaxAd) {
            // Stored before notifyOpened, so code that reads sourceName during that notification
            // sees the new network.
            networkName = ad.networkName
            notifyOpened()
        }

        override fun onAdExpanded(ad: MaxAd) {
            // no-op
        }

        override fun onAdHidden(ad: MaxAd) {
            notifyClosed()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyLoadFailed(error.fromMaxError())
        }

        override fun onAdLoaded(ad: MaxAd) {
            notifyLoaded()
        }
    }
}

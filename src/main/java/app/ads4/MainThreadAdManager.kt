/*
 * Extends AdManager so that loading and showing ads run on the main thread, and adds analytics and
 * promo hooks after the base callbacks. Calls made from other threads are posted to a lazily
 * created main-looper Handler. Calls already on the main thread run at once.
 */
package app.ads4

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import ads.AdError
import ads.AdType
import ads.Advertisement
import ads.BannerAd
import analytics4.Analyst
import promo.PromoResolver
import ads.AppInfo2

class MainThreadAdManager(
        context: Context,
        sessionNumberResolver: AppInfo2,
        private val analyst: Analyst,
        private val promoResolver: PromoResolver
) : AdManager(context, analyst, sessionNumberResolver) {

    private val mainHandler = lazy {
        Handler(Looper.getMainLooper())
    }

    private val MainThreadHandler: Handler
        get() = mainHandler.value

    /**
     * Looper.myLooper() is null on threads without a looper, so the comparison with true treats
     * them as off the main thread and posts.
     */
    override fun loadTagged(type: AdType, source: String, advtParams: Advertisement.AdParams?) {
        // Run directly when already on the main thread, otherwise post to it
        if (Looper.myLooper()?.isMainLooper == true) {
            super.loadTagged(type, source, advtParams)
        } else {
            MainThreadHandler.post { super.loadTagged(type, source, advtParams) }
        }
    }

    override fun showTagged(type: AdType, activity: Activity, source: String) {
        if (Looper.myLooper()?.isMainLooper == true) {
            super.showTagged(type, activity, source)
        } else {
            MainThreadHandler.post { super.showTagged(type, activity, source) }
        }
        // The rewarded_click event is logged on the calling thread right away, even when the show
        // was posted and has not run yet.
        if (AdType.REWARDED_VIDEO == type) {
            analyst.logSimpleEvent("rewarded_click")
        }
    }

    override fun onAdClosed(advt: Advertisement) {
        super.onAdClosed(advt)
        // Only interstitial closes reach the promo resolver, after the base handling.
        if (advt.type == AdType.INTERSTITIAL) {
            promoResolver.showInterstitial()
        }
    }

    override fun onAdFailedToLoad(advt: Advertisement, error: AdError) {
        super.onAdFailedToLoad(advt, error)
        // no_fill is logged only for banners whose load failed with NoAdsFoundError.
        if(advt is BannerAd<*> && error is AdError.NoAdsFoundError) {
            analyst.logSimpleEvent("no_fill")
        }
    }

    override fun onAdOpened(advt: Advertisement) {
        super.onAdOpened(advt)
        if(advt is BannerAd<*>) {
            val params = mapOf("network" to "app_lovin_max_mediation")
            analyst.logEvent("banner_click", params)
        }
    }
}

package app.adlisteners

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.facebook.appevents.AppEventsLogger

/**
 * The third ad-revenue listener of AdsManagerFactory: reports each paid MAX impression to
 * Facebook app events, as an ad impression worth its revenue in US dollars.
 */
class ActivityRevenueListener(activity: Activity) : MaxAdRevenueListener {
    private val logger = AppEventsLogger.newLogger(activity)

    override fun onAdRevenuePaid(ad: MaxAd) {
        val params = Bundle()
        params.putString("fb_currency", "USD")
        params.putString("ad_unit_id", ad.adUnitId)
        params.putString("network_name", ad.networkName)
        logger.logEvent("AdImpression", ad.revenue, params)
    }
}

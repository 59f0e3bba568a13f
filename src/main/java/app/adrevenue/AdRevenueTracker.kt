/*
 * Relays every AppLovin MAX revenue callback to the event logger as a single impression event
 * whose values are all strings.
 */
package app.adrevenue

import ads.analytics.EventLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import java.util.Locale

class AdRevenueTracker(private val advtLogger: EventLogger) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        // Revenue is formatted with %f under an English locale, so 0.5 becomes "0.500000" with a
        // dot separator whatever the device locale; a null creative id becomes empty.
        advtLogger.logEvent("ad_impression_show_max", mapOf(
            "placement" to ad.placement,
            "ad_unit_id" to ad.adUnitId,
            "creative_id" to ad.creativeId.orEmpty(),
            "network_name" to ad.networkName,
            "network_placement" to ad.networkPlacement,
            "revenue" to String.format(Locale.ENGLISH, "%f", ad.revenue)
        ))
    }
}

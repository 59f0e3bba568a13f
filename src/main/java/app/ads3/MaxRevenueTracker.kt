/*
 * Forwards each ad revenue callback to the Firebase tracker as a max_ad_impression event; the
 * revenue uses an English locale and %f, so 0.0012 becomes 0.001200.
 */
package app.ads3

import app.analytics5.FirebaseAnalyticsTracker
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.firebase.analytics.FirebaseAnalytics.Param
import java.util.Locale

class MaxRevenueTracker(private val analytics: FirebaseAnalyticsTracker) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) =
        analytics.logEvent(
            "max_ad_impression",
            mapOf(Param.VALUE to String.format(Locale.ENGLISH, "%f", ad.revenue))
        )
}

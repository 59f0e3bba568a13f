/*
 * Builds an AdNetworkInitializer for an activity and gives it one list of revenue listeners: three
 * built-in listeners followed by any listeners the caller adds. The built-in trackers are created
 * again on every call, so no two returned initializers share a tracker.
 */
package app.ads

import android.app.Activity
import ads.analytics.EventLogger
import app.ads2.AdNetworkInitializer
import app.ads3.MaxRevenueTracker
import app.adrevenue.AdRevenueTracker
import app.analytics5.FirebaseAnalyticsTracker
import com.applovin.mediation.MaxAdRevenueListener
import app.adlisteners.ActivityRevenueListener

object AdsManagerFactory {

    fun create(
        activity: Activity,
        advtLogger: EventLogger,
        firebaseAnalyst: FirebaseAnalyticsTracker,
        additionalAdRevenueListeners: List<MaxAdRevenueListener> = emptyList(),
        initListener: AdNetworkInitializer.InitListener
    ): AdNetworkInitializer {
        val maxRevenueTracker = MaxRevenueTracker(firebaseAnalyst)
        val advtRevenueTracker = AdRevenueTracker(advtLogger)
        val activityRevenueListener = ActivityRevenueListener(activity)

        // The built-in listeners come first and the extra listeners follow in the caller's order.
        // With the default empty list, the initializer gets exactly the three built-ins.
        val adRevenueListeners = listOf(
            maxRevenueTracker,
            advtRevenueTracker,
            activityRevenueListener
        ) + additionalAdRevenueListeners

        return AdNetworkInitializer(
            activity = activity,
            adRevenueListeners = adRevenueListeners,
            initListener = initListener
        )
    }
}

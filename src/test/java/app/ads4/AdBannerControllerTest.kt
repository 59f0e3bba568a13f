/*
 * Robolectric tests of the ad stack as AdsUiModule builds it: an AdvtManager wired to a recording
 * analyst, a counting promo resolver and a rewarded-video listener, started through
 * AdBannerController. Every analytics event lands in logged, and events and requests are derived
 * from it for assertions. Work the stack posts to the main looper runs only when idle() drains it,
 * so each init, show and load is followed by idle(). The rewarded-close switch is set back after
 * each test so one test's choice does not reach the next.
 */
package app.ads4

import ads.AdError
import ads.AdType
import ads.AppInfo2
import ads.AdvtManager
import ads.BannerAd
import ads.config.AdConfig
import ads.config.AdUnitConfig
import ads.config.ImpressionLimitConfig
import ads.module.AdsUiModule
import analytics4.NoOpAnalyst
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics5.FirebaseAnalyticsTracker
import app.ui3.ImpressionListener
import applovin.errors.fromErrorCode
import com.applovin.mediation.ads.StandInAdsAccess
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import promo.PromoResolver

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBannerControllerTest {
    /**
     * Kept in call order; events logged without parameters get an empty map.
     */
    private val logged = mutableListOf<Pair<String, Map<String, String>>>()
    private val events get() = logged.map { it.first }
    /**
     * getValue throws if an ad_request lacks ad_type, which would fail the test.
     */
    private val requests get() = logged.filter { it.first == "ad_request" }.map { it.second.getValue("ad_type") }
    private val analyst = object : NoOpAnalyst(true) {
        override fun logEvent(event: String, params: Map<String, String>) {
            logged += event to params
        }

        override fun logSimpleEvent(event: String) {
            logged += event to emptyMap()
        }
    }
    private var interstitialsClosed = 0
    private val rewardedVideo = BannerAdListener()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Banner, interstitial and rewarded units are enabled, the interstitial limited to 2
     * impressions; the native unit is disabled, which is why only three units are requested.
     */
    private val config = AdConfig("app", AdUnitConfig("banner", true), ImpressionLimitConfig("interstitial", true, 2),
        AdUnitConfig("rewarded", true), AdUnitConfig("native", false))
    private val sizes = object : BannerAd.SizeListener {
        override fun <V : View> onSizeChanged(banner: BannerAd<V>, width: Int, height: Int) {}
    }

    /** The ad manager as the game's graph builds it, counting its cap against the given number. */
    private fun manager(appVersion: Int) = AdsUiModule().provideAdvtController(activity, object : AppInfo2 {
        // The app version the interstitial cap is counted against; the cap test builds a second
        // manager with a different value.
        override val count = appVersion
    }, analyst, object : PromoResolver {
        override fun showInterstitial() {
            // Incremented each time an interstitial hands over to the promo on close.
            interstitialsClosed++
        }
    }, rewardedVideo)

    private fun controller(manager: AdvtManager) = AdBannerController(Single.just(config), sizes, manager, analyst,
        FirebaseAnalyticsTracker(RuntimeEnvironment.getApplication(), false))

    /**
     * Built once per test instance, so every test shares this app-version-1 manager and its
     * controller.
     */
    private val manager = manager(1)
    private val controller = controller(manager)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun started(controller: AdBannerController): AdBannerController {
        // initBanner must emit true; idle() then lets the posted network start and preload
        // requests run before the caller checks them.
        controller.initBanner(activity).test().assertValue(true)
        idle()
        return controller
    }

    @After
    fun rewardAgain() = StandInAdsAccess.closeRewardedBeforeTheReward(false)

    @Test
    fun theNetworksStartOnceAndPreloadEveryUnitForTheSplash() {
        started(controller)

        assertNotNull(controller.bannerView)
        assertEquals(listOf("banner", "interstitial", "rewarded"), requests)

        var told = 0
        controller.setInitListener(object : InitListener {
            override fun onInitialized() {
                told++
            }
        })
        // A second start must neither request the units again nor run the networks' start again,
        // yet a listener set afterwards is still told exactly once.
        started(controller)

        assertEquals(1, told)
        assertEquals(3, requests.size)
    }

    @Test
    fun theInterstitialStopsAtItsCapAndCountsAgainForANewAppVersion() {
        started(controller)
        // Three shows against the cap of 2, each drained with idle() so the open, close and reload
        // finish before the next show.
        repeat(3) {
            manager.showTagged(AdType.INTERSTITIAL, activity, "promo")
            idle()
        }

        // Two shown, each closed to the promo, reloaded, paid for to both trackers; the third is over the cap.
        assertEquals(2, events.count { it == "advt_interstitial_opened" })
        assertEquals(2, interstitialsClosed)
        val revenue = logged.filter { it.first == "ad_impression_show_max" }
        assertEquals(2, revenue.count { it.second["ad_unit_id"] == "interstitial" })
        // Every impression-revenue event given to the analyst must also show once in the
        // FirebaseAnalytics log as max_ad_impression.
        assertEquals(revenue.size, ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("logEvent max_ad_impression") })
        assertEquals(1, events.count { it == "ad_interstitial_fail" })

        // With app version 2 the cap counts afresh, so one more show opens, taking both totals
        // from 2 to 3.
        val next = manager(2)
        started(controller(next))
        next.showTagged(AdType.INTERSTITIAL, activity, "promo")
        idle()

        assertEquals(3, events.count { it == "advt_interstitial_opened" })
        assertEquals(3, interstitialsClosed)
    }

    @Test
    fun aRewardedVideoClosedBeforeItsRewardGrantsNothing() {
        val outcomes = mutableListOf<String>()
        // Each callback appends a fixed label, so the list records which callbacks fired and in
        // what order.
        rewardedVideo.setListener(object : ImpressionListener {
            override fun onShow() {
                outcomes += "no ad yet"
            }

            override fun onHide() {
                outcomes += "failed"
            }

            override fun onCancelled() {
                outcomes += "offline"
            }

            override fun onUnlock() {
                outcomes += "unlocked"
            }
        })
        started(controller)
        assertTrue(manager.isRewardedVideoReady)

        // Closing before the reward yields only onHide, with no onUnlock.
        StandInAdsAccess.closeRewardedBeforeTheReward(true)
        manager.showTagged(AdType.REWARDED_VIDEO, activity, "song_unlock")
        idle()
        assertEquals(listOf("failed"), outcomes)

        StandInAdsAccess.closeRewardedBeforeTheReward(false)
        // The rewarded unit is loaded again before the second show, which this time reaches
        // onUnlock.
        manager.loadTagged(AdType.REWARDED_VIDEO, "splash", null)
        idle()
        manager.showTagged(AdType.REWARDED_VIDEO, activity, "song_unlock")
        idle()
        assertEquals(listOf("failed", "unlocked"), outcomes)
        // rewarded_click is logged for both shows, including the one that granted nothing.
        assertEquals(2, events.count { it == "rewarded_click" })
    }

    @Test
    fun maxErrorCodesMapToAdErrors() {
        // Known error codes map to named errors; any other code becomes Custom holding the code as
        // text, as -24 gives Custom("-24").
        assertEquals(AdError.InvalidStateError, (-5001).fromErrorCode())
        assertEquals(AdError.NetworkError, (-1009).fromErrorCode())
        assertEquals(AdError.NoAdsFoundError, 204.fromErrorCode())
        assertEquals(AdError.Custom("-24"), (-24).fromErrorCode())
    }
}

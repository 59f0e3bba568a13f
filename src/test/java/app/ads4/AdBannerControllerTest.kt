package app.ads4

import ads.AppInfo2
import ads.AdvtManager
import ads.BannerAd
import ads.config.AdConfig
import ads.config.AdUnitConfig
import ads.config.ImpressionLimitConfig
import analytics4.NoOpAnalyst
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import app.analytics5.FirebaseAnalyticsTracker
import app.analytics7.AnalyticsEventTracker
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBannerControllerTest {
    private val requests = mutableListOf<String>()
    private val analyst = object : NoOpAnalyst(true) {
        override fun logEvent(event: String, params: Map<String, String>) {
            if (event == "ad_request") requests += params.getValue("ad_type")
        }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val config = AdConfig("app", AdUnitConfig("banner", true), ImpressionLimitConfig("interstitial", true, -1),
        AdUnitConfig("rewarded", true), AdUnitConfig("native", false))
    private val sizes = object : BannerAd.SizeListener {
        override fun <V : View> onSizeChanged(banner: BannerAd<V>, width: Int, height: Int) {}
    }
    private val manager = AdvtManager(activity, object : AppInfo2 {
        override val count = 1
    }, AnalyticsEventTracker(analyst))
    private val controller = AdBannerController(Single.just(config), sizes, manager, analyst,
        FirebaseAnalyticsTracker(RuntimeEnvironment.getApplication(), false))

    @Test
    fun theNetworksStartOnceAndPreloadEveryUnitForTheSplash() {
        controller.initBanner(activity).test().assertValue(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(controller.bannerView)
        assertEquals(listOf("banner", "interstitial", "rewarded"), requests)

        var told = 0
        controller.setInitListener(object : InitListener {
            override fun onInitialized() {
                told++
            }
        })
        controller.initBanner(activity).test().assertValue(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, told)
        assertEquals(3, requests.size)
    }
}

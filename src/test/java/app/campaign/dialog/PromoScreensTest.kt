package app.campaign.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import ads.AdListener
import ads.Advertisement
import app.analytics6.EventSender
import app.promo4.AnalyticsEvent
import billing.BillingController
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import logging.Logger2
import lanvitec.placement.Placement
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import promo.config2.ConfigManager
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each promo kind, started by the engine from a config on the game's activity: it shows, and the
 * result it reports counts in its limits and frees the engine for the next promo. The config comes
 * from a server on this machine; the app took it into its cache and, with the network down, starts
 * from that cache.
 */
@RunWith(RobolectricTestRunner::class)
class PromoScreensTest {

    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    private val pageRequests = AtomicInteger()
    private lateinit var host: ActivityController<GameActivity>
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)
    private var network: NetworkInfo? = null

    private val page = "<html><body><button onclick=\"Android.clickHandler('close')\">Close</button></body></html>"

    private fun names(id: String) = """"id": "$id", "name": "$id", "slug": "$id""""
    private fun link(id: String) = "{${names(id)}}"

    /** A campaign on every "show_<kind>" event, with its own limit (see [limit]). */
    private fun campaign(type: String, kind: String, extra: String = "") =
        """{"type": "$type", ${names(kind)}, "status": "running", "target_users": "all_users", "cardinality": 1,
            "ad_placements": [${link(kind)}], "limits": [${link(kind)}] $extra}"""

    /** The limit of the [kind]'s campaign: one action of [type]. */
    private fun limit(kind: String, type: String) =
        """{${names(kind)}, "type": "$type", "value": 1, "reset_on_update": false}"""

    private fun template(kind: String, type: String, creative: String) =
        """{"type": "$type", ${names(kind)}, "creatives": [{${names(kind)}, "language": "en", $creative}]}"""

    private fun config(image: File): String {
        val kinds = listOf("banner", "page", "note", "alert", "rate", "ad")
        val campaigns = listOf(
            campaign("external", "banner",
                """, "load_timeout_seconds": 5, "url": "https://apps.example/banner", "promo_template": ${link("banner")}"""),
            campaign("cross_promo", "page",
                """, "load_timeout_seconds": 5, "url": "https://apps.example/page", "promo_template": ${link("page")}"""),
            campaign("notification", "note", """, "promo_template": ${link("note")}"""),
            campaign("rate_request_custom", "alert",
                """, "rate_url": "https://apps.example/rate", "promo_template": ${link("alert")}"""),
            campaign("rate_request_native", "rate"),
            campaign("interstitial", "ad", """, "load_timeout_seconds": 5""")
        )
        return """{"features": {"ad_config_app_lovin_max": {"app_id": "app", "banner": {"id": "b"},
              "interstitial": {"id": "i"}, "rewarded": {"id": "r"}, "native": {"id": "n"}}},
            "segments": [], "inapps": [],
            "ad-placements": [${kinds.joinToString { """{${names(it)}, "event_name": "show_$it", "starting_from": 1, "repeat_every": 1}""" }}],
            "limits": [${limit("banner", "accepts")}, ${limit("page", "declines")}, ${limit("note", "accepts")},
              ${limit("alert", "declines")}, ${limit("rate", "impressions")}, ${limit("ad", "impressions")}],
            "promo-templates": [
              ${template("banner", "promo", """"type": "image_banner", "url": "${image.path}"""")},
              ${template("page", "promo", """"type": "inapp_html", "url": "${server.url("/promo/page.html")}"""")},
              ${template("note", "notification", """"type": "notification_alert", "title": "New songs", "body": "Ten new songs", "close_button": "OK"""")},
              ${template("alert", "promo", """"type": "system_alert", "title": "Enjoying it?", "body": "Rate us", "action_button": "Rate", "close_button": "Later"""")}],
            "campaigns": [${campaigns.joinToString()}]}"""
    }

    @Before
    fun start() {
        val image = File(app.filesDir, "banner.png").apply {
            writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0))
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/promo/page.html" -> MockResponse().setBody(page).also { pageRequests.incrementAndGet() }
                else -> MockResponse().setBody(config(image))
            }
        }
        server.start()
        // A config load from the server as the app makes it: parsed, cached, its html page preloaded.
        ConfigManager(app, server.url("/applications/18/config").toString(), object : EventSender {
            override fun sendEvent(eventName: String, eventParams: Map<String, String>) {}
        }, object : BillingController {
            override fun hasSubscription() = false
        }, object : LanviTecListener {
            override fun onPromote(donor: LanviTecApp, promoted: LanviTecApp, placement: Placement) {}
        }, defaultConfigAssetFilePath = "config/default.json").getConfigObservable().subscribe()
        waitFor { File(app.cacheDir, "config/default.json").exists() && File(app.cacheDir, "page").exists() }

        network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        host = Robolectric.buildActivity(GameActivity::class.java).setup()
        // The app turns its promo log off at start; the rate request reports through it.
        Logger2.enabled = true
        // The main menu's start opens the promos.
        host.get().readyToShowPromoSubject.onNext(Unit)
    }

    @After
    fun stop() = server.shutdown()

    private fun waitFor(seconds: Int = 10, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return condition()
    }

    /** The game sends the event; returns the promo activity the game's activity started, if any. */
    private fun show(kind: String): IntentForResult? {
        host.get().onEvent(AnalyticsEvent.of("show_$kind"))
        var started: IntentForResult? = null
        waitFor(3) {
            started = generateSequence { shadowOf(host.get()).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }
            started != null
        }
        return started
    }

    /** The game sends the event; returns the new dialog shown on the game's activity, if any. */
    private fun showDialog(kind: String): AlertDialog? {
        val before = ShadowAlertDialog.getLatestAlertDialog()
        host.get().onEvent(AnalyticsEvent.of("show_$kind"))
        waitFor(3) { ShadowAlertDialog.getLatestAlertDialog().let { it !== before && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before }
    }

    /** The system starts the promo activity over the paused game. */
    private fun open(request: IntentForResult): ActivityController<Activity> {
        host.pause()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(request.intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, request.intent).setup()
    }

    /** The finished promo activity's result goes back to the game, which resumes; returns the result. */
    private fun close(request: IntentForResult, promo: ActivityController<Activity>): Int {
        assertTrue(promo.get().isFinishing)
        val result = shadowOf(promo.get()).resultIntent
        promo.pause()
        shadowOf(host.get()).receiveResult(request.intent, shadowOf(promo.get()).resultCode, result)
        host.resume()
        promo.stop()
        return result.getIntExtra("PromoActivity.Result", -1)
    }

    @Test
    fun imageBannerShowsClosesOpensItsUrlAndCountsTheClick() {
        val first = show("banner")!!
        assertEquals(90, first.requestCode)
        var banner = open(first)
        assertTrue(waitFor { banner.get().findViewById<ImageView>(R.id.imageView).drawable != null })
        banner.get().findViewById<View>(R.id.buttonClose).performClick()
        assertEquals(0, close(first, banner))

        val second = show("banner")!!
        banner = open(second)
        waitFor { banner.get().findViewById<ImageView>(R.id.imageView).drawable != null }
        banner.get().findViewById<View>(R.id.imageView).performClick()
        assertEquals("https://apps.example/banner", shadowOf(banner.get()).nextStartedActivity.dataString)
        assertEquals(4541, close(second, banner))

        // The click reached the accepts limit, and the engine is free for the next promo.
        assertNull(show("banner"))
        assertNotNull(showDialog("note"))
    }

    @Test
    fun imageBannerLeftBeforeItsImageLoadsStaysOpenWhenComingBack() {
        val request = show("banner")!!
        host.pause()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(request.intent.component!!.className) as Class<Activity>
        val banner = Robolectric.buildActivity(type, request.intent).create().start().stop().restart().resume()
        assertTrue(waitFor { banner.get().findViewById<ImageView>(R.id.imageView).drawable != null })
        // Past the load timeout of the first start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(banner.get().isFinishing)
    }

    @Test
    fun htmlPromoShowsItsCachedPageAndReportsItsClose() {
        val request = show("page")!!
        assertEquals(91, request.requestCode)
        val html = open(request)
        val webView = html.get().findViewById<WebView>(R.id.webView)
        assertTrue(waitFor { shadowOf(webView).lastLoadDataWithBaseURL?.data == page })
        assertEquals(1, pageRequests.get())

        val bridge = shadowOf(webView).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("clickHandler", String::class.java).invoke(bridge, "close")
        assertEquals(0, close(request, html))

        // The close reached the declines limit, and the engine is free for the next promo.
        assertNull(show("page"))
        assertNotNull(showDialog("note"))
    }

    @Test
    fun oneAndTwoButtonAlertsShowAndReportTheirButtons() {
        val note = showDialog("note")!!
        assertEquals("New songs", shadowOf(note).title)
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { !note.isShowing })

        val alert = showDialog("alert")!!
        assertEquals("Rate", alert.getButton(DialogInterface.BUTTON_POSITIVE).text)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // Each button reached its campaign's limit (accepts, declines).
        assertNull(showDialog("note"))
        assertNull(showDialog("alert"))
    }

    @Test
    fun nativeRateRequestRunsTheReviewFlowAndFreesTheNextPromo() {
        host.get().onEvent(AnalyticsEvent.of("show_rate"))
        // The review stand-in ends the flow at once, which the promo reports as not shown.
        assertTrue(waitFor { ShadowLog.getLogsForTag("RateRequestNativePromo").isNotEmpty() })
        assertNotNull(showDialog("note"))
    }

    @Test
    fun interstitialPromoShowsThroughTheRegisteredAdController() {
        // The network is back, and the splash screen brings the ad networks up.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        host.get().observeFlag().subscribe()
        assertTrue(waitFor { host.get().advtHolder.bannerView?.parent != null })
        val ads = mutableListOf<String>()
        host.get().appEventTracker.addListener(object : AdListener() {
            override fun onAdOpened(advt: Advertisement) { ads += "opened" }
            override fun onAdClosed(advt: Advertisement) { ads += "closed" }
        })
        host.get().onEvent(AnalyticsEvent.of("show_ad"))

        assertTrue(waitFor { ads == listOf("opened", "closed") })
        assertNotNull(showDialog("note"))
    }
}

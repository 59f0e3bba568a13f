/*
 * Tests how the promo config is loaded from a MockWebServer: a POST with a JSON body, ETag reuse,
 * and falling back to the cached config or to the bundled asset config/default.json. Each test
 * first queues the server's answers, then loads through PromoManager or a bare ConfigManager, and
 * afterwards inspects the recorded requests with takeRequest. Loading is asynchronous, so await
 * pumps the main looper until the first emission arrives. Analytics event names the loader sends
 * collect in events. The ETag test depends on the first load leaving behind an ETag and a cached
 * body that the second load reads.
 */
package app.promo5

import android.app.Activity
import android.os.Looper
import app.analytics6.EventSender
import app.id.IdManager
import app.loader.ConfigLoadResult
import billing.BillingController
import com.dradario.custompromos.loader.ConfigResponse
import com.dradario.promo.lanvitec.LanviTecApp
import com.dradario.promo.popup.feature.GuitarPlayPopUpFeature
import app.base.ConfigHelper
import com.dradario.advt.promo.feature.AdConfigFeature
import com.dradario.core.features.nativeads.NativeAdsFeature
import com.dradario.exitdialog.ExitDialogFeature
import com.dradario.gdpr.st.PrivacySettingsFeature
import com.dradario.guitar.familylibrary.FamilyLibraryPromotionFeature
import com.dradario.guitar.girlpromo.PremiumSubsFeaturesSingleGirl
import com.dradario.guitar.onboarding.feature.OnboardingAskAgainAutoShowingFeature
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.onboardingattribution.AttributionSpecialOfferFeature
import com.dradario.guitar.onboarding.onboardingattribution.OnboardingAttributionFeature
import com.dradario.guitar.promo.feature.InstagramLanviTecFeature
import com.dradario.guitar.promo.feature.InstagramPromoPopupFeature
import com.dradario.guitar.promo.feature.UnlockByPromoFeature
import com.dradario.guitar.ui.screen.main.cross.LanviTecFeature
import com.dradario.guitar.unsubscribe.UnsubscribedPromoFeature
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.offerwall.OfferwallFeature
import com.dradario.promo.popup.feature.AskAgainNewPopUpFeature
import com.dradario.sellator.SellatorFeature
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo.config2.ConfigManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * The promo config job: POST to the config url, ETag, and the fallbacks to the cached config and
 * to the bundled asset config/default.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromoConfigTest {

    /**
     * JUnit builds a new test instance per test, so every test gets its own server and response
     * queue; it is started in start() and shut down in stop().
     */
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Only names are kept and the list is never cleared, so checks use containsAll rather than
     * exact equality.
     */
    private val events = mutableListOf<String>()
    private val sender = object : EventSender {
        override fun sendEvent(eventName: String, eventParams: Map<String, String>) {
            events += eventName
        }
    }
    /**
     * Every load runs as a non-paying user.
     */
    private val notPaying = object : BillingController {
        override fun hasSubscription() = false
    }
    private val lanviTec = object : LanviTecListener {
        override fun onPromote(donor: LanviTecApp, promoted: LanviTecApp, placement: Placement) {}
    }

    @Before
    fun start() {
        // The application's start hands it to the id library, which the config request reads.
        IdManager.init(app)
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * The features text is inserted unparsed, so callers must pass a JSON object, at least "{}".
     * The single inapp "premium" is what the products test expects back.
     */
    private fun config(features: String) =
        """{"features": $features, "campaigns": [], "ad-placements": [], "promo-templates": [],
           "segments": [], "limits": [], "inapps": [{"product_id": "premium", "product_type": "subscription"}]}"""

    /**
     * Waits for the first element only, pumping the main looper every 5 ms so results posted to
     * the main thread get delivered. It gives up after 10 s, rethrows an error from the stream,
     * and throws "nothing emitted" if no value came. A null in result means no value yet, because
     * RxJava 2 streams cannot emit null.
     */
    private fun <T> await(observable: Observable<T>): T {
        val result = AtomicReference<T>()
        val error = AtomicReference<Throwable>()
        observable.firstElement().subscribe({ result.set(it) }, { error.set(it) })
        val deadline = System.currentTimeMillis() + 10_000
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        error.get()?.let { throw it }
        return result.get() ?: throw AssertionError("nothing emitted")
    }

    /** The promo manager as the app builds it, set up by the first activity. */
    private fun startPromoManager(products: BehaviorSubject<() -> List<billing5.Product>> = BehaviorSubject.create()) =
        PromoManager("GameActivity", app, server.url("/applications/18/config").toString(),
            "config/default.json", Observable.just(Unit), products, notPaying, PromoAnalyst(), lanviTec,
            object : analytics4.AnalyticsEventSink {
                override fun sendEvent(analyticsEvent: analytics5.AnalyticsEvent) {}
                // Named events are forwarded to sender, so events the manager sends also end up in
                // events; event objects are dropped.
                override fun sendEvent(eventName: String, eventParams: Map<String, String>) = sender.sendEvent(eventName, eventParams)
            }).also { Robolectric.buildActivity(Activity::class.java).setup() }

    /**
     * A new ConfigManager is built on each call, so two loads share only what outlives the
     * instance, such as the stored ETag and cached config.
     */
    private fun load(): ConfigLoadResult =
        await(ConfigManager(app, server.url("/applications/18/config").toString(), sender, notPaying, lanviTec,
            defaultConfigAssetFilePath = "config/default.json").getConfigObservable())

    @Test
    fun promoManagerLoadsTheServerConfigAndHandsOutItsFeaturesAndProducts() {
        server.enqueue(MockResponse().setBody(config("""{"guitar_play_pop_up": {"app_url": "https://apps.example/play", "close_time": 7}}""")))
        val products = BehaviorSubject.create<() -> List<billing5.Product>>()
        val manager = startPromoManager(products)
        // Resolves only after the server config has been fetched and parsed.
        val feature = await(manager.get(GuitarPlayPopUpFeature.KEY, GuitarPlayPopUpFeature::class.java))

        assertEquals("https://apps.example/play", feature.appUrl)
        assertEquals(7L, feature.closeTime)
        // The subject holds a function; calling it lists the config's inapps, so one "premium"
        // entry yields ["premium"].
        assertEquals(listOf("premium"), products.value!!().map { it.sku })
        // Returns null if no request arrived within one second, and the !! then fails the test.
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/json"))
        assertTrue(request.body.readUtf8().contains("\"platform\":\"android\""))
        assertTrue(events.containsAll(listOf("config_download_completed", "config_parsing_completed")))
    }

    @Test
    fun etagIsSentAgainAndNotModifiedUsesTheCachedConfig() {
        server.enqueue(MockResponse().setHeader("ETag", "\"v1\"").setBody(config("{}")))
        server.enqueue(MockResponse().setResponseCode(304))

        // First load: nothing is stored yet, so the request carries no If-None-Match and the
        // config comes from the network.
        assertEquals(ConfigResponse.Source.NETWORK, load().getConfigSource())
        assertNull(server.takeRequest().getHeader("If-None-Match"))
        val second = load()

        // The second request repeats the ETag exactly as received, quotes included. The 304 makes
        // the loader use the body cached by the first load, which still counts as a loaded config.
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"))
        assertTrue(second.wasConfigLoaded())
        assertEquals(ConfigResponse.Source.CACHE, second.getConfigSource())
    }

    @Test
    fun serverErrorWithoutCacheFallsBackToTheBundledAsset() {
        // With a 500 and nothing cached, the only source left is the bundled asset, reported as
        // DEFAULT.
        server.enqueue(MockResponse().setResponseCode(500))

        val result = load()

        assertTrue(result.wasConfigLoaded())
        assertEquals(ConfigResponse.Source.DEFAULT, result.getConfigSource())
    }

    /** Each feature the app asks for, read from the bundled config as its caller reads it. */
    @Test
    fun bundledConfigCarriesEveryFeatureTheAppReadsAndMapsEveryCampaign() {
        // The 500 makes every feature below come from the bundled asset.
        server.enqueue(MockResponse().setResponseCode(500))
        val manager = startPromoManager()
        // Keys are taken where the app takes them: from constants, from the key property of a new
        // instance, or, for ad config, from a literal.
        val features = mapOf(
            "ad_config_app_lovin_max" to AdConfigFeature::class.java,
            NativeAdsFeature().key to NativeAdsFeature::class.java,
            ExitDialogFeature.KEY to ExitDialogFeature::class.java,
            MoreAppsFeature.KEY to MoreAppsFeature::class.java,
            LanviTecFeature.KEY to LanviTecFeature::class.java,
            PrivacySettingsFeature().key to PrivacySettingsFeature::class.java,
            OnboardingFeature.KEY to OnboardingFeature::class.java,
            OfferwallFeature.KEY to OfferwallFeature::class.java,
            OnboardingAttributionFeature.KEY to OnboardingAttributionFeature::class.java,
            AttributionSpecialOfferFeature.KEY to AttributionSpecialOfferFeature::class.java,
            OnboardingAskAgainAutoShowingFeature.KEY to OnboardingAskAgainAutoShowingFeature::class.java,
            AskAgainNewPopUpFeature.KEY to AskAgainNewPopUpFeature::class.java,
            PremiumSubsFeaturesSingleGirl.KEY to PremiumSubsFeaturesSingleGirl::class.java,
            UnsubscribedPromoFeature().key to UnsubscribedPromoFeature::class.java,
            SellatorFeature.FEATURE_KEY to SellatorFeature::class.java,
            UnlockByPromoFeature.KEY to UnlockByPromoFeature::class.java,
            FamilyLibraryPromotionFeature.KEY to FamilyLibraryPromotionFeature::class.java,
            GuitarPlayPopUpFeature.KEY to GuitarPlayPopUpFeature::class.java,
            InstagramLanviTecFeature().key to InstagramLanviTecFeature::class.java,
            InstagramPromoPopupFeature.KEY to InstagramPromoPopupFeature::class.java
        )

        // The key is the assertion message, so a failure names the feature; a feature the asset
        // lacks shows up as an error or "nothing emitted" from await.
        features.forEach { (key, type) -> assertTrue(key, type.isInstance(await(manager.get(key, type)))) }
        // One campaign of each kind the engine supports, none dropped.
        val controller = (ConfigHelper::class.java.getDeclaredMethod("promoController").apply { isAccessible = true }
            .invoke(manager.getPromoController()) as Maybe<*>).blockingGet()!!
        // Both the controller and its promos list are private, so they are read by reflection;
        // renaming promoController or promos breaks this test.
        val promos = controller.javaClass.getDeclaredField("promos").apply { isAccessible = true }.get(controller)
        // The count must match the campaigns mapped from the bundled asset; adding or removing one
        // there means changing this number.
        assertEquals(7, (promos as List<*>).size)
    }
}

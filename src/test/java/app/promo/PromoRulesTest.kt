package app.promo

import android.app.Activity
import android.os.Looper
import analytics4.AnalyticsEventSink
import analytics5.AnalyticsEvent as SinkEvent
import app.promo4.AnalyticsEvent
import app.id.IdManager
import app.promo5.PromoAnalyst
import app.promo5.PromoManager
import billing.BillingController
import com.dradario.custompromos.promos.promo.PromoType
import com.dradario.promo.lanvitec.LanviTecApp
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo.interstitial.InterstitialInterceptor
import promo2.CustomPromo
import promo4.PromoDispatcher
import promo4.PromoHandler

/**
 * The rules an event goes through before a promo shows: placement steps, limits, target users,
 * segments and priority. Custom campaigns reach the app's handlers through the program's
 * PromoDispatcher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromoRulesTest {

    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    private val shown = mutableListOf<String>()

    // Two custom campaigns on every 2nd "song_finished" from the 2nd on: "review_promo" for all
    // users of segment s1 (the user's), shown at most once, and "subscription_screen" for paying
    // users, with higher priority. Two campaigns that would outrank both never show:
    // "unlock_by_reward" is for segment s2, which the user is not in, and a subscription campaign
    // is a type the app does not support.
    private val config = """
        {"features": {}, "inapps": [],
         "segments": [{"id": "s1", "name": "Players", "slug": "players"}],
         "promo-templates": [{"type": "promo", "id": "t1", "name": "Offer", "slug": "offer", "creatives": [
           {"type": "image_banner", "id": "cr1", "name": "Offer", "slug": "offer", "language": "en", "url": "offer.png"}]}],
         "ad-placements": [{"id": "p1", "name": "Songs", "slug": "songs", "event_name": "song_finished",
                            "starting_from": 2, "repeat_every": 2}],
         "limits": [{"id": "l1", "name": "Once", "slug": "once", "type": "impressions", "value": 1,
                     "reset_on_update": false}],
         "campaigns": [
           {"type": "custom", "id": "c1", "name": "Review", "slug": "review", "status": "running",
            "target_users": "all_users", "cardinality": 1, "custom_type": "review_promo",
            "ad_placements": [{"id": "p1", "name": "Songs", "slug": "songs"}],
            "segments": [{"id": "s1", "name": "Players", "slug": "players"}],
            "limits": [{"id": "l1", "name": "Once", "slug": "once"}]},
           {"type": "custom", "id": "c3", "name": "Unlock", "slug": "unlock", "status": "running",
            "target_users": "all_users", "cardinality": 9, "custom_type": "unlock_by_reward",
            "ad_placements": [{"id": "p1", "name": "Songs", "slug": "songs"}],
            "segments": [{"id": "s2", "name": "Listeners", "slug": "listeners"}]},
           {"type": "subscription", "id": "c4", "name": "Subscribe", "slug": "subscribe", "status": "running",
            "target_users": "all_users", "cardinality": 9, "load_timeout_seconds": 5,
            "promo_template": {"id": "t1", "name": "Offer", "slug": "offer"},
            "ad_placements": [{"id": "p1", "name": "Songs", "slug": "songs"}]},
           {"type": "custom", "id": "c2", "name": "Subscription", "slug": "subs", "status": "running",
            "target_users": "with_subscription", "cardinality": 5, "custom_type": "subscription_screen",
            "ad_placements": [{"id": "p1", "name": "Songs", "slug": "songs"}]}
         ]}"""

    private inner class Handler(override val promoId: String) : PromoHandler {
        override fun handle(promoConfig: CustomPromo, flowController: InterstitialInterceptor.FlowController) {
            shown += promoConfig.campaignId
            flowController.finishAction()
        }
    }

    @Before
    fun start() {
        IdManager.init(app)
        server.start()
        server.enqueue(MockResponse().setBody(config))
    }

    @After
    fun stop() = server.shutdown()

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Starts the promo system for an activity, as the app does; returns it and the main menu's ready signal. */
    private fun startPromos(paying: Boolean): Pair<PromoManager, PublishSubject<Unit>> {
        val billing = object : BillingController {
            override fun hasSubscription() = paying
        }
        val lanviTec = object : LanviTecListener {
            override fun onPromote(donor: LanviTecApp, promoted: LanviTecApp, placement: Placement) {}
        }
        val sink = object : AnalyticsEventSink {
            override fun sendEvent(analyticsEvent: SinkEvent) {}
            override fun sendEvent(eventName: String, eventParams: Map<String, String>) {}
        }
        val mainMenuReady = PublishSubject.create<Unit>()
        val manager = PromoManager("GameActivity", app, server.url("/config").toString(), "config/default.json",
            mainMenuReady, BehaviorSubject.create(), billing, PromoAnalyst(), lanviTec, sink)
        Robolectric.buildActivity(Activity::class.java).setup()
        val dispatcher = PromoDispatcher().apply {
            registerHandler(Handler("review_promo"))
            registerHandler(Handler("subscription_screen"))
            registerHandler(Handler("unlock_by_reward"))
        }
        manager.getPromoController().registerPromo(PromoType.CUSTOM_PROMO, dispatcher)
        return manager to mainMenuReady
    }

    /** The promos shown for one more song event. */
    private fun songFinished(manager: PromoManager): List<String> {
        manager.getPromoController().onEvent(AnalyticsEvent.of("song_finished"))
        idle(300)
        return shown.toList().also { shown.clear() }
    }

    /** The promos shown for each of [count] song events sent once the main menu is up. */
    private fun showsAfterSongs(paying: Boolean, count: Int): List<List<String>> {
        val (manager, mainMenuReady) = startPromos(paying)
        mainMenuReady.onNext(Unit)
        idle(500)
        return (1..count).map { songFinished(manager) }
    }

    /** Also: the campaign of another segment and the unsupported subscription campaign never show. */
    @Test
    fun placementStepAndImpressionLimitDecideWhenThePromoShows() {
        assertEquals(
            listOf(emptyList(), listOf("review_promo"), emptyList(), emptyList<String>()),
            showsAfterSongs(paying = false, count = 4)
        )
    }

    @Test
    fun payingUsersGetTheirHigherPriorityCampaign() {
        assertEquals(
            listOf(emptyList(), listOf("subscription_screen")),
            showsAfterSongs(paying = true, count = 2)
        )
    }

    @Test
    fun eventsBeforeTheMainMenuWaitForIt() {
        val (manager, mainMenuReady) = startPromos(paying = false)
        idle(500)
        assertEquals(listOf(emptyList(), emptyList<String>()), (1..2).map { songFinished(manager) })

        mainMenuReady.onNext(Unit)
        idle(500)
        assertEquals(listOf("review_promo"), shown)
    }
}

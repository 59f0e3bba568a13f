package app.navigation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.keys.SubscriptionStore
import billing3.BillingService
import app.promo4.AnalyticsEvent
import app.reward.UnlockSongCounter
import com.android.billingclient.api.StandInStoreAccess
import com.dradario.custompromos.loader.ConfigResponse
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import com.dradario.guitar.familylibrary.FamilyLibrarySetupActivity
import com.dradario.guitar.girlpromo.EvdaNoActivity
import com.google.gson.Gson
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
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
import promo.PromoDialogFragment

/**
 * Custom campaigns of the config reach the app's promo handlers through the dispatcher that
 * GameActivity registers; each handler opens its screen, and the screen's result ends the flow, so
 * that the next event can show a promo again (the engine shows one promo at a time).
 */
@RunWith(RobolectricTestRunner::class)
class PromoScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val types = listOf("subscription_screen", "guitar_play_promo", "review_promo", "unlock_by_reward", "family_library_setup")

    /** One custom campaign a type, shown on every "open_<type>" event. */
    private val config = """
        {"features": {"family_library_promotion": {"is_enabled": true}},
         "inapps": [{"product_id": "guitar.premium.yearly.3dt2", "product_type": "subscription"}],
         "ad-placements": [${types.joinToString { """{"id": "p_$it", "name": "$it", "slug": "$it", "event_name": "open_$it", "starting_from": 1, "repeat_every": 1}""" }}],
         "campaigns": [${types.joinToString { """{"type": "custom", "id": "c_$it", "name": "$it", "slug": "$it", "status": "running",
            "target_users": "all_users", "cardinality": 1, "custom_type": "$it",
            "custom_params": {"song_count": "3", "title": "Unlock 3 songs", "description": "Watch a video", "btn_title": "Watch"},
            "ad_placements": [{"id": "p_$it", "name": "$it", "slug": "$it"}]}""" }}]}"""

    private lateinit var activity: GameActivity

    @Before
    fun start() {
        cacheConfig(config)
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        // What the main menu tells the host once it is up: promos may show from now on.
        activity.interstitialEvents.onNext(Unit)
    }

    @After
    fun stop() = StandInStoreAccess.reset()

    private fun waitFor(tries: Int = 400, condition: () -> Boolean): Boolean {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    private fun open(type: String) = activity.onEvent(AnalyticsEvent.of("open_$type"))

    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as PromoDialogFragment?

    private fun startedActivity(): Intent? = shadowOf(activity).nextStartedActivity

    /** Opens the dialog promo [type], runs [answer] on it and checks that it closed and the flow went on. */
    private fun answerDialog(type: String, tag: String, answer: (View) -> Unit) {
        open(type)
        assertTrue(waitFor { dialog(tag)?.dialog?.isShowing == true })
        answer(dialog(tag)!!.requireView())
        assertTrue(waitFor { dialog(tag) == null })
        open(type)
        assertTrue(waitFor { dialog(tag)?.dialog?.isShowing == true })
    }

    @Test
    fun theSubscriptionScreenShowsItsOfferBuysUnpaidAndClosesThroughTheAskAgainPopUp() {
        open("subscription_screen")
        var intent: Intent? = null
        assertTrue(waitFor { startedActivity()?.also { intent = it } != null })
        assertEquals(EvdaNoActivity::class.java.name, intent!!.component!!.className)

        // The screen takes the price once it is up, from the store connected meanwhile.
        val created = Robolectric.buildActivity(EvdaNoActivity::class.java, intent).create()
        assertTrue(waitFor { (created.get().purchaserLife as BillingService).observeLoading().blockingFirst() })
        val screen = created.start().postCreate(null).resume().visible().get()
        val description = screen.findViewById<TextView>(R.id.tv_description)
        assertTrue(waitFor { description.text.contains("$1.00") })
        val close = screen.findViewById<View>(R.id.iv_close)
        assertEquals(View.INVISIBLE, close.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, close.visibility)

        // The stand-in store cancels every purchase: the screen stays and the user stays unpaid.
        screen.findViewById<View>(R.id.btn_buy).performClick()
        waitFor(20) { false }
        assertFalse(screen.isFinishing)
        assertFalse(SubscriptionStore(app).isEnabled())

        // Back offers the ask-again pop-up; declining it closes the screen and ends the promo.
        screen.onBackPressed()
        val askAgain = { screen.supportFragmentManager.findFragmentByTag("AskAgainPopUpSubscription") as PromoDialogFragment? }
        assertTrue(waitFor { askAgain()?.dialog?.isShowing == true })
        askAgain()!!.requireView().findViewById<View>(R.id.btn_no).performClick()
        assertTrue(waitFor { screen.isFinishing })

        open("subscription_screen")
        assertTrue(waitFor { startedActivity() != null })
    }

    @Test
    fun theReviewDialogOpensTheStoreAndCloses() {
        answerDialog("review_promo", "ReviewPromoPopUp") { it.findViewById<View>(R.id.btn_like_it).performClick() }
        assertEquals("market://details?id=com.dradario.guitar", shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test
    fun theGuitarPlayPopUpOffersItsCloseButtonAfterTheCloseTime() {
        answerDialog("guitar_play_promo", "GuitarPlayPromoPopUp") {
            val close = it.findViewById<View>(R.id.iv_close)
            assertEquals(View.GONE, close.visibility)
            assertTrue(waitFor { close.visibility == View.VISIBLE })
            close.performClick()
        }
    }

    @Test
    fun aRewardedVideoUnlocksTheSongsOfTheUnlockDialog() {
        // The game's splash asks the host for the banner, which brings the ad networks up.
        activity.observeFlag().subscribe()
        assertTrue(waitFor { activity.advtHolder.bannerView?.parent != null })
        answerDialog("unlock_by_reward", "UnlockByRewardPromoDialog") {
            assertEquals("Unlock 3 songs", it.findViewById<TextView>(R.id.tv_title).text.toString())
            it.findViewById<View>(R.id.btn_ok).performClick()
        }
        assertEquals(3, UnlockSongCounter(app).getPage())
    }

    @Test
    fun theFamilyLibraryScreenOpensTheFamilyPageAndCloses() {
        open("family_library_setup")
        var intent: Intent? = null
        assertTrue(waitFor { startedActivity()?.also { intent = it } != null })
        val screen = Robolectric.buildActivity(FamilyLibrarySetupActivity::class.java, intent).setup().get()

        screen.findViewById<View>(R.id.btn_share).performClick()
        assertEquals("https://play.google.com/store/family/create", shadowOf(screen).nextStartedActivity.dataString)
        screen.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(screen.isFinishing)

        open("family_library_setup")
        assertTrue(waitFor { startedActivity() != null })
    }

    @Test
    fun theFamilyLibraryPromoWithItsFeatureOffOpensNothingAndTheNextPromoShows() {
        cacheConfig(config.replace("\"is_enabled\": true", "\"is_enabled\": false"))
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        activity.interstitialEvents.onNext(Unit)

        open("family_library_setup")
        waitFor(40) { false }
        assertNull(startedActivity())
        open("review_promo")
        assertTrue(waitFor { dialog("ReviewPromoPopUp")?.dialog?.isShowing == true })
    }

    companion object {
        /**
         * Leaves the app's default config with [additions] (features, and entries of its lists) as
         * the config fetched on an earlier run: the loader falls back to it offline.
         */
        fun cacheConfig(additions: String) {
            val app = RuntimeEnvironment.getApplication()
            val config = JSONObject(app.assets.open("config/default.json").reader().readText())
            val extra = JSONObject(additions)
            for (key in extra.keys()) when (val value = extra.get(key)) {
                is JSONObject -> value.keys().forEach { config.getJSONObject(key).put(it, value.get(it)) }
                is JSONArray -> for (i in 0 until value.length()) config.getJSONArray(key).put(value.get(i))
            }
            File(app.cacheDir, "config/default.json").apply { parentFile!!.mkdirs() }
                .writeText(Gson().toJson(ConfigResponse.create(config.toString(), emptyMap())))
        }
    }
}

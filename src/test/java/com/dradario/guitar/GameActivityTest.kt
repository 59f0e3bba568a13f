/*
 * Launches GameActivity under Robolectric, sometimes with a dynamic link that wraps an unlock deep
 * link. The tests check the application type, where the game view sits, the banner, the two promo
 * interceptors and how premium is given or taken away through SubscriptionStore. waitFor polls the
 * main looper for conditions that come true after setup. Each test tears its activity down through
 * pause, stop and destroy, so the next test does not inherit a live activity.
 */
package com.dradario.guitar

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.keys.SubscriptionStore
import com.dradario.custompromos.promos.promo.PromoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AndroidPreferences
import testing.registeredPromos

/**
 * The launcher starts from the manifest, after the Application, with an unlock link in its intent.
 */
@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    /**
     * Up to 200 rounds of idle, check, then 25 ms sleep, about five seconds. It returns false on
     * timeout, so the assertTrue around it fails instead of hanging.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    /** A dynamic link that carries the given deep link, as the launcher gets it. */
    private fun linkIntent(deepLink: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://guitar.page.link/?link=" + Uri.encode(deepLink)))

    /**
     * The unlock deep link: its host and its one-hour duration are what the last test varies.
     */
    private val unlockLink = "https://appvendor.example/unlockpro?duration=3600"

    @Test
    fun setsUpTheGameTheBannerThePromosAndTheUnlockLink() {
        val intent = linkIntent(unlockLink)
        val controller = Robolectric.buildActivity(GameActivity::class.java, intent).setup()
        val activity = controller.get()

        assertTrue(activity.application is RealGuitarApplication)
        // The game view is added under the activity's layout, not directly under the window.
        assertSame(activity.layout, activity.findViewById<View>(R.id.view_game).parent)
        // The link in the launch intent has already been handled when setup returns, so no wait is
        // needed here.
        assertTrue(SubscriptionStore(activity.application).isLocked())

        // The splash screen asks the host for the banner; once the networks are up it is added hidden.
        activity.observeFlag().subscribe()
        // The banner is added only once the ad networks are up, after setup, so the test waits for
        // it to have a parent.
        assertTrue(waitFor { activity.advtHolder.bannerView?.parent != null })
        val banner = activity.advtHolder.bannerView!!
        assertSame(activity.layout, banner.parent)
        assertEquals(View.INVISIBLE, banner.visibility)

        val helper = activity.configHelperWrapper.getPromoController()
        // The two promos register asynchronously, so the test waits until there are two: one
        // interstitial and one custom promo.
        assertTrue(waitFor { registeredPromos(helper)?.size == 2 })
        assertSame(activity.interstitialInterceptor, registeredPromos(helper)!![PromoType.INTERSTITIAL])
        assertSame(activity.customPromoInterceptor, registeredPromos(helper)!![PromoType.CUSTOM_PROMO])

        controller.pause().stop().destroy()
    }

    @Test
    fun theBannerGoesOnceThePurchaseStreamSaysPremium() {
        // No link here, so the user starts unpaid and the banner is added.
        val controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        val activity = controller.get()
        activity.observeFlag().subscribe()
        assertTrue(waitFor { activity.advtHolder.bannerView?.parent != null })
        val banner = activity.advtHolder.bannerView!!

        // An unlock link makes the user premium while the game runs.
        activity.dynamicLinksSubscriptionManager.handleIntent(linkIntent(unlockLink))

        // The premium state reaches the banner through the purchase stream, so its removal is
        // waited for. Auto-refresh is checked as well as the removal.
        assertTrue(waitFor { banner.parent == null })
        assertFalse(banner.isAutoRefreshEnabled)
        controller.pause().stop().destroy()
    }

    @Test
    fun anUnlockLinkGivesPremiumUntilItEndsAndALinkOfAnotherHostGivesNone() {
        val settings = SubscriptionStore(RuntimeEnvironment.getApplication())
        // Each launch runs a whole lifecycle. Premium set by one launch persists in preferences
        // and is read through settings by the next.
        fun launch(intent: Intent) = Robolectric.buildActivity(GameActivity::class.java, intent).setup().pause().stop().destroy()

        // Same path and duration, but another host, leaves the user unpaid.
        launch(linkIntent("https://other.example/unlockpro?duration=3600"))
        assertFalse(settings.isLocked())

        launch(linkIntent(unlockLink))
        assertTrue(settings.isLocked())

        // The hour has passed: the next start takes the premium away.
        AndroidPreferences(RuntimeEnvironment.getApplication()).expiry = System.currentTimeMillis() - 1
        // A plain launch with the expiry one millisecond in the past must take the premium away at
        // start.
        launch(Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java))
        assertFalse(settings.isLocked())
    }
}

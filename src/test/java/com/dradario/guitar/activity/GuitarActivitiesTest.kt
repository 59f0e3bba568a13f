/*
 * Robolectric tests that run each guitar activity through `setup()` and then check how its views
 * are wired. The game view must sit directly inside the activity's own container. Ad banners are
 * counted by scanning that container's direct children. Promo registration is polled on the main
 * looper, because it arrives after the activity is already set up. The class has no `@Config`
 * override, so it runs on the app's manifest application, which the promo lookup casts to
 * `RealGuitarApplication`.
 */
package com.dradario.guitar.activity

import android.view.View
import com.dradario.custompromos.promos.promo.PromoType
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.ads.InterstitialAd
import com.dradario.promo.CustomActionAdapter
import com.google.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.registeredPromos
import testing.waitForMainLooper

/**
 * The GuitarActivity generation's screens, on the app's own Application: the guitar screens with
 * their ads and promos, and the main menu with its Fyber banner.
 */
@RunWith(RobolectricTestRunner::class)
class GuitarActivitiesTest {

    /**
     * Only direct children of `gameContainer` are scanned, so an `AdView` nested deeper is not
     * counted. The list is rebuilt on every call, so each assertion sees the current children.
     */
    private fun adViews(activity: GuitarActivity) =
        (0 until activity.gameContainer.childCount).map { activity.gameContainer.getChildAt(it) }.filterIsInstance<AdView>()

    @Test
    fun theGuitarScreenHostsTheGameUnderItsAdSlotsAndTakesTheAppsPromos() {
        // `setup()` drives create, start and resume, so the layout and the game exist before any
        // assertion.
        val activity = Robolectric.buildActivity(Guitar2Activity::class.java).setup().get()

        assertSame(activity.gameContainer, activity.findViewById<View>(R.id.view_game).parent)
        // The game's manager must hold this exact activity instance.
        assertSame(activity, activity.game.gameManager.activity)
        // Two app-related and two mediated banners; the ads manager starts disabled, so none loads.
        assertEquals(4, adViews(activity).size)
        // A banner with no children has received no ad content.
        assertTrue(adViews(activity).all { it.childCount == 0 })
        assertFalse(activity.isAdsLoaded)

        // The promo controller is reached through the application's config helper wrapper, which
        // is why the cast to `RealGuitarApplication` must hold.
        val helper = (activity.application as RealGuitarApplication).configHelperWrapper.getPromoController()
        // `waitForMainLooper` keeps running main-looper work until the registry map is non-null,
        // and returns false if it never appears.
        assertTrue(waitForMainLooper { registeredPromos(helper) != null })
        assertTrue(registeredPromos(helper)!![PromoType.CUSTOM_PROMO] is CustomActionAdapter)
        assertTrue(registeredPromos(helper)!![PromoType.INTERSTITIAL] is InterstitialAd)
    }

    @Test
    fun theFreeGuitarScreenShowsItsTwoBanners() {
        val activity = Robolectric.buildActivity(FreeGuitarActivity::class.java).setup().get()

        assertSame(activity.gameContainer, activity.findViewById<View>(R.id.view_game).parent)
        assertEquals(2, adViews(activity).size)
        // Unlike `Guitar2Activity`, each of this screen's banners gains exactly one child once
        // main-looper work has run.
        assertTrue(waitForMainLooper { adViews(activity).all { it.childCount == 1 } })
    }

    @Test
    fun theMainMenuHostsTheGame() {
        val activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get()

        // The main menu parents the game view on `rootLayout` rather than on a `gameContainer`.
        assertSame(activity.rootLayout, activity.findViewById<View>(R.id.gameView).parent)
    }
}

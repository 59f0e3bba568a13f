package com.dradario.guitarfree

import android.graphics.Typeface
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradario.guitar.LibraryApplication
import com.dradario.guitar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.waitForMainLooper

/**
 * The AndEngine generation of the guitar screens: the free edition's activity on its stand-in engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LibraryApplication::class)
class RealGuitarActivityTest {

    /** Starts the screen (its tutorial), then brings it back from the background: the chords scene. */
    private fun startOnChords(): ActivityController<RealGuitarActivity> =
        Robolectric.buildActivity(RealGuitarActivity::class.java).setup().pause().stop().restart().resume()

    private fun pressMenu(activity: RealGuitarActivity) =
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))

    @Test
    fun theGuitarOpensOnItsTutorialThenOnThePlayersChordsWithTheSideMenuAndTheExitDialog() {
        val controller = Robolectric.buildActivity(RealGuitarActivity::class.java).setup()
        val activity = controller.get()
        val banner = activity.findViewById<ViewGroup>(R.id.adView)
        // Loaded on the tutorial, where the banner stays hidden.
        assertEquals(View.GONE, banner.visibility)

        // Back from the background: the chords scene with the first set of the app's chord data, and a banner.
        controller.pause().stop().restart().resume()
        assertEquals(listOf("C", "G", "Am", "F"), activity.getChords().map { it.name })
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(waitForMainLooper { banner.childCount == 1 })

        // The menu key opens the side menu of the chords scene; the chords book hides the banner.
        pressMenu(activity)
        val menu = shadowOf(activity.application).latestPopupWindow.contentView as ViewGroup
        val items = (0 until menu.childCount).map { menu.getChildAt(it) as TextView }
        assertEquals(listOf("More apps", "Skin", "Chords book", "Chords", "Solo"), items.map { it.text.toString() })
        items[2].performClick()
        assertEquals(View.GONE, banner.visibility)

        // Back goes from the chords book to the play scene, then to the chords scene, where it asks to close the app.
        activity.onBackPressed()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.chordNameTextView).visibility)
        activity.onBackPressed()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Close the app?", dialog.findViewById<TextView>(R.id.messageTextView).text.toString())
        assertFalse(activity.isFinishing)
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTappedChordOfThePlaySceneIsChosenAndItsNameShown() {
        val activity = startOnChords().get()
        activity.openChords()
        val chord = activity.getChords()[2]
        val button = activity.createChordButton(chord, Typeface.BOLD)
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))

        assertTrue(button.isSelected)
        assertEquals(chord, activity.getSelectedChord())
        val label = activity.findViewById<TextView>(R.id.chordNameTextView).text.toString()
        assertTrue(label, label.startsWith(chord.name))
    }

    @Test
    fun thePlayersChordsAreKeptWhenASongEndsAndReadAtTheNextStart() {
        val first = startOnChords().get()
        first.getChords().removeAt(0)
        first.onSongFinished()

        assertEquals(listOf("G", "Am", "F"), startOnChords().get().getChords().map { it.name })
    }

    @Test
    fun theNinthMenuOpenOffersThePaidGuitarAndTheEleventhAsksForARating() {
        val activity = startOnChords().get()
        // Eight opens, each closed again.
        repeat(16) { pressMenu(activity) }

        pressMenu(activity)
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.dialog_paid_promo_msg), dialog.findViewById<TextView>(R.id.messageTextView).text.toString())
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals("market://details?id=com.dradario.realguitar", shadowOf(activity).nextStartedActivity.dataString)

        repeat(3) { pressMenu(activity) }
        dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.dialog_rate_msg), dialog.findViewById<TextView>(R.id.messageTextView).text.toString())
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals("market://details?id=com.dradario.guitar", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(unnamed.RateManager.getInstance().hasRated())
    }

    @Test
    fun everyEighthSessionLoadsAnInterstitial() {
        val controller = startOnChords()
        val activity = controller.get()
        // Two sessions so far; five more bring none.
        repeat(5) { controller.pause().stop().restart().resume() }
        assertNull(activity.interstitialAd)

        controller.pause().stop().restart().resume()
        assertEquals(activity.getString(R.string.admob_publisher_id_interstitial), activity.interstitialAd.adUnitId)
    }
}

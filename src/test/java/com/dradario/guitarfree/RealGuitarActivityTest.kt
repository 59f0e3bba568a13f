package com.dradario.guitarfree

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradario.guitar.LibraryApplication
import com.dradario.guitar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.waitForMainLooper

/**
 * The AndEngine generation of the guitar screens: the free edition's activity on its stand-in engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LibraryApplication::class)
class RealGuitarActivityTest {

    @Test
    fun theGuitarOpensOnItsTutorialThenOnThePlayersChordsWithTheSideMenuAndTheExitDialog() {
        val controller = Robolectric.buildActivity(RealGuitarActivity::class.java).setup()
        val activity = controller.get()
        val banner = activity.findViewById<ViewGroup>(R.id.adView)
        // Loaded on the tutorial, where the banner stays hidden.
        assertEquals(View.GONE, banner.visibility)

        // Back from the background: the chords scene with the first set of the app's chord data, and a banner.
        controller.pause().stop().restart().start().resume()
        assertEquals(listOf("C", "G", "Am", "F"), activity.getChords().map { it.name })
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(waitForMainLooper { banner.childCount == 1 })

        // The menu key opens the side menu of the chords scene; the chords book hides the banner.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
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
}

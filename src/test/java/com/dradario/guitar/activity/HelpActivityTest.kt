/*
 * Robolectric test of the help walkthrough, started the way the app starts it. `openHelp` calls
 * `HelpActivity.startHelp` on the application, then builds the activity from the intent that call
 * queued. Whatever extras `startHelp` puts on that intent therefore reach the screen. Each test
 * then drives the screen with clicks on the next and skip buttons.
 */
package com.dradario.guitar.activity

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import com.dradario.guitar.R
import com.dradario.guitar.view.HelpNextButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The help walkthrough: five pages with a dot each, next to the last page, then done.
 */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    private fun openHelp(): HelpActivity {
        val app = RuntimeEnvironment.getApplication()
        HelpActivity.startHelp(app)
        // `nextStartedActivity` consumes the queued intent, so each `openHelp` call needs its own
        // `startHelp`.
        return Robolectric.buildActivity(HelpActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun nextWalksThroughTheFivePagesAndDoneCloses() {
        val help = openHelp()
        val pager = help.findViewById<ViewPager>(R.id.view_pager)
        val dots = help.findViewById<LinearLayout>(R.id.progress_layout)
        val next = help.findViewById<HelpNextButton>(R.id.next_button)
        val skip = help.findViewById<View>(R.id.skip_button)
        assertEquals(5, pager.adapter!!.count)
        assertEquals(5, dots.childCount)
        assertEquals(View.VISIBLE, skip.visibility)

        // Four clicks move from index 0 to index 4, which is the last of five pages (count minus
        // one).
        repeat(4) { next.performClick() }
        assertEquals(4, pager.currentItem)
        // The last page turns next into done and hides skip.
        assertEquals(1, next.state)
        assertEquals(View.INVISIBLE, skip.visibility)
        assertFalse(help.isFinishing)

        // A click on the last page finishes the activity instead of advancing the pager.
        next.performClick()
        assertTrue(help.isFinishing)
    }

    @Test
    fun skipClosesFromAnyPage() {
        val help = openHelp()
        // One next click first, so skip is shown to close from a page other than the first.
        help.findViewById<HelpNextButton>(R.id.next_button).performClick()
        help.findViewById<View>(R.id.skip_button).performClick()
        assertTrue(help.isFinishing)
    }
}

/*
 * Starts `TermsOfConditions` through its companion, then builds the activity from the intent that
 * call queued. It checks that the web view loaded the given address and that the title appears on
 * the support action bar. Finally it checks that selecting the home item finishes the screen.
 */
package com.dradario.subscriptions.ui

import android.app.Application
import android.view.MenuItem
import android.webkit.WebView
import com.dradario.guitar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The terms page of the subscription screens (support-library activity).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TermsOfConditionsTest {

    @Test
    fun showsTheTermsPageUnderItsTitleAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        TermsOfConditions.Companion(0).start(app, "Terms of use", "https://terms.example/terms")
        // `nextStartedActivity` takes the intent queued by `start`, with the title and address as
        // extras.
        val intent = shadowOf(app).nextStartedActivity

        val activity = Robolectric.buildActivity(TermsOfConditions::class.java, intent).setup().get()

        assertEquals("https://terms.example/terms", shadowOf(activity.findViewById<WebView>(R.id.wv_content)).lastLoadedUrl)
        assertEquals("Terms of use", activity.supportActionBar!!.title)
        // No real menu is inflated, so a mock item reports `android.R.id.home`, the id of the
        // action bar's up button.
        val home = mock(MenuItem::class.java)
        `when`(home.itemId).thenReturn(android.R.id.home)
        // True means the activity handled the item itself.
        assertTrue(activity.onOptionsItemSelected(home))
        assertTrue(activity.isFinishing)
    }
}

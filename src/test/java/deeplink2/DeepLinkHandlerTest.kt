/*
 * Robolectric tests that wrap a deep link in a dynamic-link intent and hand it to the handler. The
 * unlock decision is read through a listener, while a tracker records the name of each event the
 * handler reports. An unlock link with a duration in seconds must store an expiry that many
 * seconds ahead and report one activation event. Any other link must unlock nothing and report it
 * as not recognized.
 */
package deeplink2

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.google.firebase.FirebaseApp
import deeplink.events.EventTracker
import deeplink.events.UnlockListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AndroidPreferences
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkHandlerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val tracker = object : EventTracker {
        override fun trackEvent(name: String, params: Map<String, String>) {
            events += name
        }
    }

    @Before
    fun startFirebase() {
        FirebaseApp.initializeApp(application)
    }

    private fun open(deepLink: String): Boolean {
        var unlocked: Boolean? = null
        val handler = DeepLinkHandler(application, tracker)
        // The real link goes URL-encoded into the link query parameter of the dynamic-link URL.
        handler.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://guitar.page.link/?link=" + Uri.encode(deepLink))))
        // The listener is set only after handleIntent, so the result must be delivered when the
        // listener is registered; if no result arrives by then, unlocked stays null and the !!
        // below throws.
        handler.setListener(object : UnlockListener {
            override fun onUnlockResult(shouldUnlockContent: Boolean) {
                unlocked = shouldUnlockContent
            }
        })
        return unlocked!!
    }

    @Test
    fun anUnlockLinkUnlocksForItsDurationInSeconds() {
        val before = System.currentTimeMillis()

        assertTrue(open("https://appvendor.example/unlockpro?duration=3600"))

        val expiry = AndroidPreferences(application).expiry
        // The expiry must lie between the time before the call plus one hour and the time after it
        // plus one hour; a duration of 3600 seconds adds 3 600 000 ms to the moment of unlocking.
        assertTrue(expiry >= before + TimeUnit.HOURS.toMillis(1) && expiry <= System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1))
        assertEquals(listOf("pro_subscription_link_activated"), events)
    }

    @Test
    fun anotherLinkIsReportedAsNotRecognizedAndUnlocksNothing() {
        assertFalse(open("https://appvendor.example/songs"))

        assertEquals(listOf("firebase_dynamic_link_not_recognized"), events)
    }
}

/*
 * Robolectric tests of the free edition's start router, its phone screen and the older phone game
 * activity. The router is judged by the activity it launches on a default screen and on an
 * extra-large one. The phone screen is judged by where its game view and banner sit, by whether
 * the banner fills, and by its reminder alarms and preferences. The game activity is judged by its
 * banner turning visible. Reminder state lives in the app's private preferences named after the
 * package, read through prefs().
 */
package guitar.java.google.free

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.dradario.guitar.R
import com.dradario.guitar.phone.PhoneGameActivity
import com.google.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import testing.waitForMainLooper

/**
 * The older libGDX activities: the free edition's phone/tablet router and its screens (Gen C), and
 * the phone game activity with its legacy banner (Gen B).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OlderGameActivitiesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the start activity, which must already be finishing, and returns the class name of
     * the activity it launched, or null if it launched none.
     */
    private fun routedFrom(): String? {
        val start = Robolectric.buildActivity(FreeStartActivity::class.java).setup()
        assertTrue(start.get().isFinishing)
        return shadowOf(start.get()).nextStartedActivity?.component?.className
    }

    @Test
    fun theStartScreenOpensThePhoneEditionOnAPhone() {
        assertEquals(FreePhoneActivity::class.java.name, routedFrom())
    }

    /**
     * The xlarge 1024x768 dp qualifier must make the router choose the tablet edition instead of
     * the phone one.
     */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-mdpi")
    fun theStartScreenOpensTheTabletEditionOnALargeScreen() {
        assertEquals(FreeTabletActivity::class.java.name, routedFrom())
    }

    @Test
    fun thePhoneEditionHostsTheGameWithABannerAndSchedulesTheReminders() {
        val activity = Robolectric.buildActivity(FreePhoneActivity::class.java).setup().get()

        val game = activity.findViewById<View>(R.id.gameView)
        assertSame(activity.getRootLayout(), game.parent)
        // The ad controller holds exactly one banner provider, whose view is the legacy AdView
        // placed in the same root layout as the game.
        val banner = activity.getAdController().getBannerProviders().single().view as AdView
        assertSame(activity.getRootLayout(), banner.parent)
        val rules = (banner.layoutParams as RelativeLayout.LayoutParams).rules
        // The banner's layout rules pin it to the bottom of the root layout.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // Not paid: ads are on and the banner is filled on resume.
        assertTrue(waitForMainLooper { banner.childCount == 1 })

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // A fresh start schedules two reminder alarms; the earliest fires one day after the stored
        // reminder_start time, 24 * 60 * 60 * 1000 = 86 400 000 ms.
        assertEquals(2, alarms.size)
        val firstDay = alarms.minByOrNull { it.triggerAtTime }!!
        assertEquals(24L * 60 * 60 * 1000, firstDay.triggerAtTime - prefs().getLong("reminder_start", 0))
    }

    @Test
    fun openedAfterAReminderTheGameShowsItsMessage() {
        // The first start was two days ago and the first reminder was posted.
        prefs().edit().putLong("reminder_start", System.currentTimeMillis() - 2 * 24L * 60 * 60 * 1000)
            .putString("reminder_service", "yes").commit()

        // With reminder_start two days back and the reminder_service flag set, creating the
        // activity must show the first notification message in a dialog.
        Robolectric.buildActivity(FreePhoneActivity::class.java).setup()

        // The dialog comes from work posted to the main looper, so the test waits for it before
        // reading its message.
        waitForMainLooper { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(context.resources.getStringArray(R.array.notification_messages)[0], dialog.message)
        // Shown once: the flag is cleared, and only the week's reminder is still to come.
        assertEquals(null, prefs().getString("reminder_service", null))
        // After the message is shown, only one alarm remains scheduled.
        assertEquals(1, shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.size)
    }

    @Test
    fun thePhoneGameActivityShowsItsBannerOnceAnAdIsReceived() {
        val activity = Robolectric.buildActivity(PhoneGameActivity::class.java).setup().get()

        val banner = activity.getAdView()
        assertNotNull(activity.findViewById(R.id.gameView))
        assertSame(activity.getRootLayout(), banner.parent)
        // The banner turns visible only once an ad has arrived through the main looper, and it
        // then holds one child view.
        assertTrue(waitForMainLooper { banner.visibility == View.VISIBLE })
        assertEquals(1, banner.childCount)
    }

    private fun prefs() = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
}

/*
 * Robolectric tests of two local notification paths: the onboarding return notification that a
 * scheduler receiver posts, and the reminder posted by RemindService. The first test calls the
 * receiver directly with the extras its alarm would carry, reads the result from the shadowed
 * NotificationManager, then replays the tap's saved intent through the opener activity. Analytics
 * are checked through what ShadowLog captured under the FirebaseAnalytics tag, so "shown" and
 * "clicked" can be counted before and after the tap. The second test starts the service once and
 * checks the posted notification and a flag in shared preferences.
 */
package app.notification.onboarding

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.lib.remind.RemindService
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingNotificationActivity
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingSchedulerCompleteReceiver
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationChannelInfo
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = RealGuitarApplication::class)
class LocalNotificationsTest {

    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shadow records every notification posted through the manager, so tests read them by id
     * with no status bar involved.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Keeps only messages of the form "logEvent <event> ..."; the trailing space means
     * "notification_shown" does not also match a longer event name that starts with it.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("logEvent $event ") }

    @Test
    fun theReturnNotificationIsPostedOnItsChannelAndItsTapOpensTheAppAndIsLogged() {
        // The scheduler's alarm hands the receiver the notification's info.
        val info = Bundle().apply {
            putSerializable("notificationChannelInfoExtra", OnBoardingReturnNotificationChannelInfo("Come back"))
            putSerializable("notificationInfoExtra", OnBoardingReturnNotificationInfo(R.drawable.ic_return_notification, "Your trial", "is waiting"))
        }
        // The receiver gets the id "1" and the bundle with channel and notification info, as the
        // alarm's intent would deliver them.
        ReturnOnboardingSchedulerCompleteReceiver().onReceive(app, Intent().putExtra("idExtra", "1").putExtra("notificationBundleInfoExtra", info))

        // getNotification gives null if nothing was posted under this id, and the next line then
        // fails on the null.
        val notification = notifications.getNotification(764255812)
        assertEquals("onboardingReturn", notification.channelId)
        assertEquals("Come back", app.getSystemService(NotificationManager::class.java).getNotificationChannel("onboardingReturn").name)
        assertEquals("Your trial", shadowOf(notification).contentTitle)
        // Shown is logged exactly once, with title and text joined in one message, and nothing is
        // logged as clicked until the tap below.
        assertEquals(1, logged("notification_shown").size)
        assertTrue(logged("notification_shown").single().contains("Your trial is waiting"))
        assertEquals(0, logged("notification_clicked").size)

        // savedIntent is the intent wrapped by the PendingIntent, so the tap can be replayed
        // without a UI.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ReturnOnboardingNotificationActivity::class.java.name, tap.component?.className)
        // setup() runs the whole create-to-resume lifecycle; within it the opener starts
        // GameActivity, finishes itself and logs the click.
        val opener = Robolectric.buildActivity(ReturnOnboardingNotificationActivity::class.java, tap).setup().get()

        assertTrue(opener.isFinishing)
        assertEquals(GameActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(1, logged("notification_clicked").size)
        assertTrue(logged("notification_clicked").single().contains("ic_return_notification"))
    }

    @Test
    fun theReminderServicePostsItsMessageAndRemembersIt() {
        val intent = Intent(app, RemindService::class.java).putExtra("reminder_msg", "Time to practise")
        // Created, then started once with flags 0 and start id 1, as the system would after
        // startService.
        Robolectric.buildService(RemindService::class.java, intent).create().startCommand(0, 1)

        val notification = notifications.getNotification(65537)
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).contentTitle)
        assertEquals("Time to practise", shadowOf(notification).contentText)
        assertEquals(GameActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        // The preference file is named after the package; "yes" under this key is what the service
        // leaves after posting.
        assertEquals("yes", app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getString("reminder_service", null))
    }
}

/*
 * Tests how `PushExtenderService` reports app opens that follow a push. A push received while
 * `ForegroundTracker` sees the app in the background has its time stored in shared preferences.
 * `reportAppOpen` then logs one `onesignal_app_open` event carrying the whole hours since that
 * push, and a second call logs nothing. The analyst keeps only that event's parameters, in
 * `opens`. The last test runs on the real application and reads Firebase Analytics log lines
 * instead.
 */
package com.dradario.onesignal

import analytics4.NoOpAnalyst
import android.app.Activity
import android.app.Application
import android.content.Context
import app.lifecycle.ForegroundTracker
import com.dradario.guitar.RealGuitarApplication
import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.StandInOneSignalAccess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushExtenderServiceTest {

    /**
     * JUnit makes a new test instance per test, so `opens` starts empty each time.
     */
    private val opens = mutableListOf<Map<String, String>>()
    private val analyst = object : NoOpAnalyst(true) {
        override fun logEvent(event: String, params: Map<String, String>) {
            // Other events are ignored.
            if (event == "onesignal_app_open") opens += params
        }
    }

    private fun receivePush(app: Application) =
        PushExtenderService().remoteNotificationReceived(app, OSNotificationReceivedEvent(OSNotification("id", "title", "body", null)))

    @Test
    fun aPushReceivedInTheBackgroundIsReportedOnceWithItsAgeInHours() {
        val app = RuntimeEnvironment.getApplication()
        // A paused activity marks the app as in the background before the push arrives.
        ForegroundTracker.onActivityPaused(Robolectric.buildActivity(Activity::class.java).get())
        receivePush(app)
        // Move the stored push time 2.5 hours back.
        val prefs = app.getSharedPreferences("com.dradario.onesignal.prefs", Context.MODE_PRIVATE)
        prefs.edit().putLong("PREF_PUSH_TIME", prefs.getLong("PREF_PUSH_TIME", 0) - TimeUnit.MINUTES.toMillis(150)).apply()

        PushExtenderService.reportAppOpen(app, analyst)
        // The second call must log nothing, so a stored push is reported only once.
        PushExtenderService.reportAppOpen(app, analyst)

        // 150 minutes is 2.5 hours, reported as "2": the hours are truncated, not rounded.
        assertEquals(listOf(mapOf("hours" to "2")), opens)
    }

    @Test
    fun aPushReceivedInTheForegroundIsNotReported() {
        val app = RuntimeEnvironment.getApplication()
        // A resumed activity marks the app as in the foreground, so the push time is not kept and
        // nothing is reported.
        ForegroundTracker.onActivityResumed(Robolectric.buildActivity(Activity::class.java).get())
        receivePush(app)

        PushExtenderService.reportAppOpen(app, analyst)

        assertEquals(emptyList<Map<String, String>>(), opens)
    }

    @Test
    @Config(application = RealGuitarApplication::class)
    fun theStartLogsThePushPermissionAndAnOpenedPushLogsPushOpen() {
        // Matches `logEvent <event> ` with a trailing space, so an event whose name merely starts
        // with another's is not counted.
        fun logged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("logEvent $event ") }
        // Starting the application logs `push_status` exactly once.
        assertEquals(1, logged("push_status").size)
        assertEquals(true, logged("push_status").single().contains("push_on"))

        // Simulates opening a notification with an id, a title, a body and an icon.
        StandInOneSignalAccess.open(OSNotification("42", "New songs", "Play them now", "ic_stat"))

        val open = logged("push_open").single()
        // The `push_open` line carries the id, title and body joined by a space, the icon, and the
        // `server` and `remote_push` markers.
        listOf("42", "New songs Play them now", "ic_stat", "server", "remote_push").forEach { assertEquals(it, true, open.contains(it)) }
    }
}

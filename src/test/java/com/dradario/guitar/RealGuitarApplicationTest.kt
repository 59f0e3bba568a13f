package com.dradario.guitar

import android.app.NotificationManager
import app.event.keys.EventKeys
import app.push2.PushEventRouter
import app.web2app.Web2AppStore
import com.google.firebase.messaging.RemoteMessage
import ltv.Web2AppData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Robolectric creates the Application named in the manifest and runs its onCreate.
 */
@RunWith(RobolectricTestRunner::class)
class RealGuitarApplicationTest {

    private val app get() = RuntimeEnvironment.getApplication() as RealGuitarApplication

    /** How many times Firebase, one of the composite's analysts, got the event of this name. */
    private fun firebaseEvents(name: String) =
        ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("logEvent $name ") }

    @Test
    fun onCreateCountsTheSessionWiresTheAnalystsAndTheUnsubscribePush() {
        val app = RuntimeEnvironment.getApplication() as RealGuitarApplication

        assertEquals(1, app.userSessionManager.sessionInfo.getSessionNumber())

        // The injected analyst fans out to the SDK analysts of the composite tracker.
        app.analyst.logEvent("start_check", mapOf("k" to "v"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("logEvent start_check") })

        // PushEventRouter got the application's listeners: the push shows the unsubscribed notification.
        val push = RemoteMessage.Builder("sender")
            .addData("pushType", "user_canceled_subscription")
            .addData("value", "guitar.premium.yearly")
            .build()
        assertTrue(PushEventRouter.handleRemoteMessage(push))
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(24525954))
    }

    @Test
    fun theAttributionResultSentWhileTheTrackerIsBuiltReachesItOnceAttached() {
        // The AppsFlyer stand-in reports at its start, inside the tracker's construction, that no
        // conversion data came; the queue holds the event until the tracker is attached to it.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics")
            .any { it.msg.startsWith("logEvent attribution_data_fetched ") && it.msg.contains("fetched=false") })
    }

    @Test
    fun eachStartCountsASessionFromTheAdsLibrarysLegacyCount() {
        assertEquals(1, firebaseEvents(EventKeys.sessionsStartKey(1)))

        app.onCreate() // the next start
        assertEquals(2, app.userSessionManager.sessionInfo.getSessionNumber())
        assertEquals(2, firebaseEvents("session_start"))
        assertEquals(0, firebaseEvents(EventKeys.sessionsStartKey(2)))
        // Once a day.
        assertEquals(1, firebaseEvents("day_1_session"))

        // A counter that was never stored goes on from the sessions the ads library counted.
        app.getSharedPreferences("com.dradario.session.prefs", 0).edit().clear().commit()
        app.getSharedPreferences("com.dradario.android.advt", 0).edit().putInt("KEY_SESSION_NUMBER", 4).commit()
        app.onCreate()
        assertEquals(5, app.userSessionManager.sessionInfo.getSessionNumber())
        assertEquals(1, firebaseEvents(EventKeys.sessionsStartKey(5)))
    }

    @Test
    fun theInstallSourceIsLoggedOnceWhenItsDataArrivesAndNotAgainNextSession() {
        // The first session found no web-to-app data yet, so its install source waits for it.
        assertEquals(0, firebaseEvents("appsflyer_source"))
        Web2AppStore(app).data = Web2AppData("token-1", "ads_network", "spring", "DE")
        assertEquals(1, firebaseEvents("appsflyer_source"))

        app.onCreate() // the next start
        assertEquals(1, firebaseEvents("appsflyer_source"))
    }
}

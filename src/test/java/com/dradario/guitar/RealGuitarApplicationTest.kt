package com.dradario.guitar

import android.app.NotificationManager
import app.push2.PushEventRouter
import com.google.firebase.messaging.RemoteMessage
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
}

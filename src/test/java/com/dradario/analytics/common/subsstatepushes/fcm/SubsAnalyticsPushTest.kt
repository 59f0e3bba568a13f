/*
 * Sends two FCM messages to SubsAnalyticsFcmService under RealGuitarApplication and reads the
 * FirebaseAnalytics log tag to see what was relayed. One message is a trial-started push and the
 * other a cancelled-subscription push. Only the trial push must reach the log, as a single
 * logEvent entry that carries its value.
 */
package com.dradario.analytics.common.subsstatepushes.fcm

import android.os.Looper
import com.dradario.guitar.RealGuitarApplication
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = RealGuitarApplication::class)
class SubsAnalyticsPushTest {

    /**
     * Every message carries a value of "trial" next to its type; the last assertion looks for that
     * value.
     */
    private fun push(type: String) = RemoteMessage.Builder("sender")
        .addData("pushType", type)
        .addData("value", "trial")
        .build()

    @Test
    fun subscriptionStatePushIsLoggedThroughTheApplication() {
        val service = Robolectric.buildService(SubsAnalyticsFcmService::class.java).create().get()

        service.onMessageReceived(push("ua_events_trial_started"))
        service.onMessageReceived(push("user_canceled_subscription"))
        // Idling the main looper runs any work the service posted before the log is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The application is the push host: its analytics sink hands the event to the analysts.
        val relayed = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
            .filter { it.contains("ua_events_") || it.contains("user_canceled_subscription") }
        // The filter matches both push types, so a count of one shows that the cancellation push
        // was not logged.
        assertEquals(1, relayed.size)
        assertEquals(true, relayed.single().startsWith("logEvent ua_events_trial_started ") && relayed.single().contains("value=trial"))
    }
}

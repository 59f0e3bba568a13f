package com.dradario.analytics.common.subsstatepushes.fcm

import android.app.Application
import android.os.Looper
import app.analytics4.AnalyticsEventSink
import app.push.PushHost
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SubsAnalyticsPushTest.HostApp::class)
class SubsAnalyticsPushTest {

    class HostApp : Application(), PushHost {
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        override val analytics = object : AnalyticsEventSink {
            override fun trackEvent(name: String, params: Map<String, String>) {
                events += name to params
            }
        }
    }

    private fun push(type: String) = RemoteMessage.Builder("sender")
        .addData("pushType", type)
        .addData("value", "trial")
        .build()

    @Test
    fun subscriptionStatePushIsLoggedThroughTheApplication() {
        val app = RuntimeEnvironment.getApplication() as HostApp
        val service = Robolectric.buildService(SubsAnalyticsFcmService::class.java).create().get()

        service.onMessageReceived(push("ua_events_trial_started"))
        service.onMessageReceived(push("user_canceled_subscription"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("ua_events_trial_started" to mapOf("value" to "trial")), app.events)
    }
}

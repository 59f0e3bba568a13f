package unsubscribe

import analytics4.NoOpAnalyst
import android.app.Application
import android.app.NotificationManager
import app.notify.UnsubscribedNotifier
import app.push2.PushEventRouter
import com.dradario.guitar.unsubscribe.UnsubscribedNotificationData
import com.dradario.guitar.unsubscribe.UnsubscribedPromoActivity
import com.dradario.inapp.unsubscribe.android.fcm.UnsubscribeFcmService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnsubscribePushTest {

    private val events = mutableListOf<Pair<String, Map<String, String>>>()
    private val analyst = object : NoOpAnalyst(true) {
        override fun logEvent(event: String, params: Map<String, String>) {
            events += event to params
        }
    }

    private fun push(type: String) = RemoteMessage.Builder("sender")
        .addData("pushType", type)
        .addData("value", "guitar.premium.yearly")
        .build()

    @Test
    fun cancelledSubscriptionPushShowsTheUnsubscribedNotification() {
        val app = RuntimeEnvironment.getApplication()
        PushEventRouter.setListeners(NotificationCleaner(UnsubscribedNotifier(app)), AnalystEventTracker(analyst))
        val service = Robolectric.buildService(UnsubscribeFcmService::class.java).create().get()

        service.onMessageReceived(push("user_canceled_subscription"))

        assertEquals(listOf("user_canceled_subscription" to mapOf("value" to "guitar.premium.yearly")), events)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(24525954)
        assertNotNull(notification)
        assertEquals("Your subscription has ended", shadowOf(notification).contentTitle)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(UnsubscribedPromoActivity::class.java.name, intent.component?.className)
        intent.setExtrasClassLoader(UnsubscribedNotificationData::class.java.classLoader)
        val data = intent.getParcelableExtra<UnsubscribedNotificationData>("notificationData")!!
        assertEquals("unsubscribed", data.flow)
    }

    @Test
    fun otherPushesAndLaterPushesReachNoOne() {
        val app = RuntimeEnvironment.getApplication()
        PushEventRouter.setListeners(NotificationCleaner(UnsubscribedNotifier(app)), AnalystEventTracker(analyst))

        PushEventRouter.handleRemoteMessage(push("ua_events_trial"))
        PushEventRouter.handleRemoteMessage(push("user_canceled_subscription"))
        PushEventRouter.handleRemoteMessage(push("user_canceled_subscription"))

        assertEquals(1, events.size)
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}

/*
 * Pushes reach listeners either through UnsubscribeFcmService or directly through PushEventRouter.
 * The listeners record analytics events in the events list and post a notification. The last two
 * tests start the offer activity with the notification's saved intent, under the real application.
 * They follow the purchase through the FirebaseAnalytics log lines that purchaseEvents() reads.
 * Listeners are set before any push is delivered.
 */
package unsubscribe

import analytics4.NoOpAnalyst
import android.app.Application
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.keys.SubscriptionStore
import app.notify.UnsubscribedNotifier
import app.push2.PushEventRouter
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.unsubscribe.UnsubscribedNotificationData
import com.dradario.guitar.unsubscribe.UnsubscribedPromoActivity
import com.dradario.guitar.view.CountdownTimerView
import com.dradario.inapp.unsubscribe.android.fcm.UnsubscribeFcmService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
@Config(application = Application::class)
class UnsubscribePushTest {

    /**
     * Each logged event as its name and parameters. JUnit builds a new test instance for each test
     * method, so the list starts empty in every test.
     */
    private val events = mutableListOf<Pair<String, Map<String, String>>>()
    /**
     * Only logEvent is overridden; every other analyst call keeps NoOpAnalyst's behaviour.
     */
    private val analyst = object : NoOpAnalyst(true) {
        override fun logEvent(event: String, params: Map<String, String>) {
            events += event to params
        }
    }

    /**
     * pushType selects how the push is handled. value comes back as the event's only parameter, as
     * the first test asserts.
     */
    private fun push(type: String) = RemoteMessage.Builder("sender")
        .addData("pushType", type)
        .addData("value", "guitar.premium.yearly")
        .build()

    @Test
    fun cancelledSubscriptionPushShowsTheUnsubscribedNotification() {
        val app = RuntimeEnvironment.getApplication()
        // The listeners are registered before the service is built and the message arrives.
        PushEventRouter.setListeners(NotificationCleaner(UnsubscribedNotifier(app)), AnalystEventTracker(analyst))
        val service = Robolectric.buildService(UnsubscribeFcmService::class.java).create().get()

        service.onMessageReceived(push("user_canceled_subscription"))

        assertEquals(listOf("user_canceled_subscription" to mapOf("value" to "guitar.premium.yearly")), events)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(24525954)
        assertNotNull(notification)
        assertEquals("Your subscription has ended", shadowOf(notification).contentTitle)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(UnsubscribedPromoActivity::class.java.name, intent.component?.className)
        // The extra is a Parcelable of an app class, so the bundle needs the class loader that
        // knows UnsubscribedNotificationData before getParcelableExtra can rebuild it.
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

        // Three pushes give a single event and a single notification, so two of them reached
        // neither listener.
        assertEquals(1, events.size)
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    /**
     * Idles the main looper, then tests the condition, up to 400 rounds with 25 ms pauses between
     * them. That is 10 000 ms of sleep at most, plus the idle time.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    /**
     * Maps each FirebaseAnalytics log line to its event name. It strips "logEvent " and keeps the
     * text before the next space, so "logEvent purchase_tap x" gives purchase_tap. Then it keeps
     * only names that start with subs_purchase, and purchase_tap.
     */
    private fun purchaseEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.removePrefix("logEvent ").substringBefore(" ") }
        .filter { it.startsWith("subs_purchase") || it == "purchase_tap" }

    /** The application's push listeners show the notification; its tap opens the offer, once the store lists the product. */
    private fun openOfferFromThePush(): UnsubscribedPromoActivity {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(UnsubscribeFcmService::class.java).create().get().onMessageReceived(push("user_canceled_subscription"))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(24525954)
        // Starts the offer with the exact Intent that the notification saved, as a tap on the
        // notification would.
        val offer = Robolectric.buildActivity(UnsubscribedPromoActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
            .setup().get()
        // Waits until the store's price reaches the price view before any purchase step is taken.
        assertTrue(waitFor { offer.findViewById<TextView>(R.id.tvUnsubscribedPromoPrice).text == "Only $1.00" })
        return offer
    }

    @Test
    @Config(application = RealGuitarApplication::class)
    fun theNotificationOpensTheOfferThatBuysUnpaidAndClosesToTheGame() {
        val offer = openOfferFromThePush()

        offer.findViewById<View>(R.id.bUnsubscribedPromo).performClick()
        // The purchase steps are logged asynchronously, so the test waits for the last one before
        // comparing the whole sequence.
        assertTrue(waitFor { purchaseEvents().contains("subs_purchase_cancelled") })
        assertEquals(listOf("subs_purchase_show", "purchase_tap", "subs_purchase_started", "subs_purchase_cancelled"), purchaseEvents())
        // A purchase cancelled in the store leaves the subscription off and the offer still open.
        assertFalse(SubscriptionStore(offer.application).isEnabled())
        assertFalse(offer.isFinishing)

        offer.findViewById<View>(R.id.ibUnsubscribedPromoClose).performClick()
        // Closing the offer starts GameActivity and finishes the offer activity.
        assertEquals(GameActivity::class.java.name, shadowOf(offer).nextStartedActivity.component?.className)
        assertTrue(offer.isFinishing)
    }

    @Test
    @Config(application = RealGuitarApplication::class)
    fun atZeroTheCountdownBuysTheOfferWhichTheStoreDeclines() {
        val offer = openOfferFromThePush()
        val countdown = offer.findViewById<CountdownTimerView>(R.id.ctvUnsubscribedPromo)

        // The minute has run out.
        CountdownTimerView::class.java.getDeclaredField("startTime").apply { isAccessible = true }
            .setLong(countdown, System.currentTimeMillis() - 61_000)
        // draw() on a throwaway 10x10 bitmap runs the view's drawing. With startTime moved back 61
        // 000 ms, that draw starts the purchase without any tap.
        countdown.draw(Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)))

        assertTrue(waitFor { purchaseEvents().contains("subs_purchase_cancelled") })
        // No purchase_tap appears here, because the countdown, not the button, started the
        // purchase.
        assertEquals(listOf("subs_purchase_show", "subs_purchase_started", "subs_purchase_cancelled"), purchaseEvents())
        assertFalse(SubscriptionStore(offer.application).isEnabled())
    }
}

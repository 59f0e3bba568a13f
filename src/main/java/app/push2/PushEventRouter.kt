/*
 * Routes incoming push messages by their pushType field; only user_canceled_subscription is
 * handled. Listeners from setListeners serve one matching push: it cancels notifications, tracks
 * the event with its value, then clears both. Later pushes need setListeners again.
 */
package app.push2

import app.tracking.EventTracker
import com.google.firebase.messaging.RemoteMessage

object PushEventRouter {

    private var eventListener: PushEventListener? = null
    private var eventLogger: EventTracker? = null

    private fun clearListeners() {
        eventListener = null
        eventLogger = null
    }

    private fun dispatchPushValue(key: String, value: String) {
        eventListener?.cancelNotifications()
        eventLogger?.trackEvent(key, mapOf("value" to value))
        clearListeners()
    }

    fun setListeners(eventListener: PushEventListener, eventLogger: EventTracker) {
        this.eventListener = eventListener
        this.eventLogger = eventLogger
    }

    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        // A missing pushType reads as empty and returns false (not handled); a matching push
        // returns true even when no listeners are set.
        return when (remoteMessage.data["pushType"] ?: "") {
            "user_canceled_subscription" -> {
                dispatchPushValue(
                    key = "user_canceled_subscription",
                    value = (remoteMessage.data["value"] ?: "")
                )
                true
            }
            else -> false
        }
    }
}

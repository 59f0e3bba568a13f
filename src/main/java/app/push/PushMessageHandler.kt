/*
 * Routes FCM messages whose pushType starts with ua_events_ to SubsAnalyticsFcmReceiver as an
 * explicit broadcast. The broadcast carries pushType and, when non-empty, value as extras.
 * handleRemoteMessage returns whether it took the message, so the caller can still process any
 * message it declined.
 */
package app.push

import android.content.Intent
import com.dradario.analytics.common.subsstatepushes.fcm.SubsAnalyticsFcmReceiver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

internal class PushMessageHandler(private val service: FirebaseMessagingService) {

    /**
     * A null or empty value is left out, so the receiver sees no value extra rather than an empty
     * one.
     */
    private fun putExtraIfNotEmpty(intent: Intent, key: String, value: String?): Intent {
        value?.takeIf { it.isNotEmpty() }?.let { intent.putExtra(key, it) }
        return intent
    }

    /**
     * The intent names the receiver class directly and uses that class's name as its action.
     */
    private fun sendPushBroadcast(pushType: String, value: String?) {
        service.sendBroadcast(
            putExtraIfNotEmpty(
                Intent(service, SubsAnalyticsFcmReceiver::class.java)
                    .setAction(SubsAnalyticsFcmReceiver::class.java.name)
                    .putExtra("pushType", pushType),
                "value",
                value
            ),
        )
    }

    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        // A missing pushType becomes an empty string, which matches no prefix and returns false.
        val pushType = remoteMessage.data["pushType"].orEmpty()
        return when {
            pushType.startsWith("ua_events_") -> {
                sendPushBroadcast(pushType, remoteMessage.data["value"])
                true
            }
            else -> false
        }
    }

}

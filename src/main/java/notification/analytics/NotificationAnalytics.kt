/*
 * Sends notification_shown and notification_clicked analytics events, each carrying the push id,
 * picture and text as message_id, picture_id and message_text. When the application context is not
 * a PushHost or its analytics is null, the event is dropped.
 */
package notification.analytics

import android.content.Context
import app.push.PushHost

object NotificationAnalytics {
    fun sendShown(context: Context, notificationAnalystData: AnalystData) =
        send(context, "notification_shown", notificationAnalystData)

    fun sendClicked(context: Context, notificationAnalystData: AnalystData) =
        send(context, "notification_clicked", notificationAnalystData)

    /**
     * Sent through the application's analytics sink (PushHost), with the names push_open uses.
     */
    private fun send(context: Context, event: String, data: AnalystData) {
        (context.applicationContext as? PushHost)?.analytics?.trackEvent(
            event,
            mapOf("message_id" to data.pushId, "picture_id" to data.picture, "message_text" to data.text)
        )
    }
}

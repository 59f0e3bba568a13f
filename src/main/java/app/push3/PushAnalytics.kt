/*
 * Sends push analytics events. At construction it reports whether notifications are enabled, but
 * only when that state has changed or was never reported. It also logs each opened push with its
 * fields.
 */
package app.push3

import android.content.Context
import analytics4.Analyst
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationData

class PushAnalytics(context: Context, analyst: Analyst) : PushTracker {
    private val analytics = analyst

    init {
        val prefs = context.getSharedPreferences("prefs_notifications", Context.MODE_PRIVATE)
        // This is read once at construction, so later changes go unreported until another instance
        // is built.
        val isOnNow = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val statusReported = prefs.getBoolean("push_status_checked", false)
        val wasOn = prefs.getBoolean("push_status", false)
        // The first run always reports, since the checked flag defaults to false; later, a stored
        // on with notifications now off reports push_on "false" and stores false.
        if (isOnNow != wasOn || !statusReported) {
            reportPushStatus(isOnNow)
            prefs
                    .edit()
                    .putBoolean("push_status_checked", true)
                    .putBoolean("push_status", isOnNow)
                    .apply()
        }
    }

    private fun reportPushStatus(isOnNow: Boolean) {
        analytics.logEvent("push_status", mapOf("push_on" to isOnNow.toString()))
    }

    override fun trackPushOpen(notificationData: NotificationData) {
        val event = mapOf("type" to notificationData.type.analyticsName,
                "message_id" to notificationData.pushId,
                "picture_id" to notificationData.picture,
                "message_text" to notificationData.text,
                "flow" to notificationData.flow)
        analytics.logEvent("push_open", event)
    }
}

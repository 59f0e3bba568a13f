/*
 * Reports each opened OneSignal notification to a PushTracker as a server-type push with flow
 * remote_push. The text joins title and body with a space, so a null part appears as the word
 * null. A missing icon or id becomes an empty string.
 */
package app.notifications

import app.notification.NotificationData
import app.push3.PushTracker
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

internal open class NotificationOpenedLogger(
  private val logger: PushTracker
) : OneSignal.OSNotificationOpenedHandler {

  override fun notificationOpened(result: OSNotificationOpenedResult) {
    val notification: OSNotification = result.notification
    val textForReporting = "${notification.title} ${notification.body}"

    val picture: String = notification.smallIcon ?: ""
    val pushId: String = notification.notificationId ?: ""

    logger.trackPushOpen(
      NotificationData(
        text = textForReporting,
        picture = picture,
        pushId = pushId,
        type = NotificationData.NotificationType.SERVER,
        flow = "remote_push"
      )
    )
  }
}

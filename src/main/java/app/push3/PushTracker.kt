/*
 * Reports that the user opened a push notification; PushAnalytics implements it.
 */
package app.push3

import app.notification.NotificationData

interface PushTracker {

    fun trackPushOpen(notificationData: NotificationData)
}

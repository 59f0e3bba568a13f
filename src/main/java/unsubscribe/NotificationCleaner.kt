package unsubscribe

import app.notify.UnsubscribedNotifier
import app.push2.PushCleaner

/**
 * Implements PushCleaner by delegating to the unsubscribed notifier.
 */
class NotificationCleaner(private val notificationFacade: UnsubscribedNotifier) : PushCleaner {
    override fun cancelNotifications() {
        notificationFacade.showNotification()
    }
}

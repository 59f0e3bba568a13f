package unsubscribe

import app.notify.UnsubscribedNotifier
import app.push2.PushEventListener

/**
 * Implements PushEventListener by delegating to the unsubscribed notifier.
 */
class NotificationCleaner(private val notificationFacade: UnsubscribedNotifier) : PushEventListener {
    override fun cancelNotifications() {
        notificationFacade.showNotification()
    }
}

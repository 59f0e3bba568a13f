// Stand-in for OneSignal 4's OSNotificationReceivedEvent (the SDK is not served here): a received
// notification that the handler completes with the notification to show, or null to show none.
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private OSNotification completedWith;
    private boolean completed;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public synchronized void complete(OSNotification notificationToShow) {
        if (completed) return;
        completed = true;
        completedWith = notificationToShow;
    }
}

// Stand-in for OneSignal 4's OSNotification (the SDK is not served here): the fields of a received
// notification.
package com.onesignal;

public class OSNotification {
    private final String notificationId;
    private final String title;
    private final String body;
    private final String smallIcon;

    public OSNotification(String notificationId, String title, String body, String smallIcon) {
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.smallIcon = smallIcon;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSmallIcon() {
        return smallIcon;
    }
}

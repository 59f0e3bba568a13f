// Stand-in for androidx.core's NotificationChannelCompat: describes a platform notification channel.
package androidx.core.app;

import android.app.NotificationChannel;

public class NotificationChannelCompat {
    private final String id;
    private final int importance;
    private CharSequence name;

    NotificationChannelCompat(String id, int importance) {
        this.id = id;
        this.importance = importance;
    }

    /**
     * Only id, name and importance reach the platform channel; the library also copies
     * description, sound and vibration.
     */
    NotificationChannel toPlatform() {
        return new NotificationChannel(id, name, importance);
    }

    public static class Builder {
        private final NotificationChannelCompat channel;

        public Builder(String id, int importance) {
            channel = new NotificationChannelCompat(id, importance);
        }

        public Builder setName(CharSequence name) {
            channel.name = name;
            return this;
        }

        public NotificationChannelCompat build() {
            return channel;
        }
    }
}

// Stand-in for Firebase Messaging's RemoteMessage (the SDK is not served here): a received push
// with its data payload; Builder makes one, as in the SDK.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String to;
    private final Map<String, String> data;

    private RemoteMessage(String to, Map<String, String> data) {
        this.to = to;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getTo() {
        return to;
    }

    public static final class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> newData) {
            data.clear();
            data.putAll(newData);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, data);
        }
    }
}

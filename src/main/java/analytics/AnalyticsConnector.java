/*
 * Declares the analytics operations the app calls: logging events, setting and reading user
 * properties, managing conditional user properties, and registering one listener per origin.
 * ConditionalUserProperty is a plain mutable holder that setConditionalUserProperty consumes and
 * getConditionalUserProperties returns. AnalyticsListener receives callbacks as an int event type
 * plus a Bundle, and ListenerRegistration is the handle handed back when a listener is registered.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.List;
import java.util.Map;

public interface AnalyticsConnector {
    @KeepForSdk
    int getMaxUserProperties(@NonNull String origin);

    @NonNull
    @KeepForSdk
    List<ConditionalUserProperty> getConditionalUserProperties(@NonNull String origin, String name);

    @NonNull
    @KeepForSdk
    Map<String, Object> getUserProperties(boolean includeInternal);

    @KeepForSdk
    void logEvent(@NonNull String origin, @NonNull String name, Bundle params);

    @KeepForSdk
    void clearConditionalUserProperty(@NonNull String name, String eventName, Bundle params);

    @KeepForSdk
    void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value);

    @KeepForSdk
    void setConditionalUserProperty(@NonNull ConditionalUserProperty conditionalUserProperty);

    /**
     * Callers must allow for a null result: AnalyticsConnectorImpl returns null when the origin
     * fails validation, already has a listener, or is not one of the origins it supports.
     */
    @KeepForSdk
    ListenerRegistration registerListener(@NonNull String origin, @NonNull AnalyticsListener listener);

    /**
     * Every field is public and assigned directly by callers; the connector validates the whole
     * object only when it is passed to setConditionalUserProperty.
     */
    @KeepForSdk
    public static class ConditionalUserProperty {
        @KeepForSdk
        public String expiredEventName;
        @KeepForSdk
        public Bundle expiredParameters;
        @KeepForSdk
        public boolean active;
        @KeepForSdk
        public long creationTimestamp;
        @NonNull
        @KeepForSdk
        public String origin;
        @KeepForSdk
        public long timeToLive;
        @KeepForSdk
        public Object value;
        @NonNull
        @KeepForSdk
        public String name;
        @KeepForSdk
        public String triggerEventName;
        @KeepForSdk
        public String triggeredEventName;
        @KeepForSdk
        public Bundle triggeredParameters;
        @KeepForSdk
        public long triggerTimeout;
        @KeepForSdk
        public String timedOutEventName;
        @KeepForSdk
        public Bundle timedOutParameters;
        @KeepForSdk
        public long lastEventTimestamp;
    }

    @KeepForSdk
    public interface AnalyticsListener {
        @KeepForSdk
        void onEvent(int eventType, Bundle params);
    }

    @KeepForSdk
    public interface ListenerRegistration {
    }
}

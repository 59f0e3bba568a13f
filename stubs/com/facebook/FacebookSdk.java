// Stand-in for the Facebook SDK's FacebookSdk: keeps its settings and logs them (tag "FacebookSdk"); sends nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static volatile boolean initialized;
    private static boolean debugEnabled;
    private static boolean autoLogAppEventsEnabled = true;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {}

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        Log.i(TAG, "setIsDebugEnabled " + enabled);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
        Log.i(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    /**
     * The SDK stores these options and applies them to the events it sends later; this stub only
     * logs them and keeps nothing, so neither overload changes any state.
     */
    public static void setDataProcessingOptions(String[] options) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options));
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options) + " " + country + " " + state);
    }
}

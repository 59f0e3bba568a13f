// Stand-in for the Facebook SDK's AppEventsLogger: logs each app event (tag "AppEventsLogger") and sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {}

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    /**
     * The context is ignored here, whereas the SDK's logger is bound to the app ID it finds
     * through the context.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + valueToSum + " " + parameters);
    }
}

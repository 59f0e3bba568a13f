// Stand-in for the old Facebook SDK's AppEventsLogger (SDK 3, not served here): logs the app
// activations it is given and sends nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    private AppEventsLogger() {}

    public static void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}

// Stand-in for the maker's analytics facade (com.dradario.analytics.Analytics, not served here): logs
// the events it is given and sends nothing.
package com.dradario.analytics;

import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {}

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Log.i("Analytics", event);
    }

    public void logEvent(String event, Map<String, String> params) {
        Log.i("Analytics", event + " " + params);
    }
}

// Stand-in for the Flurry analytics agent (its SDK is not served here): logs the events it is given
// and sends nothing.
package com.dradario.analytics;

import android.util.Log;

public final class FlurryAgent {
    private static final FlurryAgent INSTANCE = new FlurryAgent();

    public static FlurryAgent getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event) {
        Log.i("FlurryAgent", "sendEvent " + event);
    }
}

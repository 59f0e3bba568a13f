package com.dradario.guitar.tracking;

import android.app.Activity;
import android.os.SystemClock;

import com.dradario.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the user's session on a screen: it runs from the first start (resume or touch) and pauses
 * with the screen; stop reports the time spent as a "session" event with the screen's name and the
 * state the screen last set.
 */
public class SessionTracker {
    private final Activity activity;
    private long startedAt = -1;
    private long elapsedMs;
    private int state;

    public SessionTracker(Activity activity) {
        this.activity = activity;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void start() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (startedAt >= 0) {
            elapsedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void stop() {
        pause();
        Map<String, String> params = new HashMap<>();
        params.put("screen", activity.getClass().getSimpleName());
        params.put("seconds", String.valueOf(elapsedMs / 1000));
        params.put("state", String.valueOf(state));
        Analytics.getInstance().logEvent("session", params);
        elapsedMs = 0;
    }
}

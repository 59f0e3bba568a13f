/*
 * Logs each Facebook session state change, naming the activity's class and the session.
 */
package com.dradario.guitar;

import android.util.Log;

import com.facebook.Session;

/**
 * Facebook session changes of the activity: logged.
 */
final class SessionCallback implements Session.StatusCallback {
    private final BaseActivity activity;

    SessionCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, Exception exception) {
        // Any exception the callback passes is logged with its stack trace.
        Log.i("SessionCallback", activity.getClass().getSimpleName() + " session " + session, exception);
    }
}

/*
 * Logs, under the tag DialogCallback, how a Facebook dialog ended, naming the activity's class;
 * nothing else is done with the result.
 */
package com.dradario.guitar;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

/**
 * The result of a Facebook dialog that the activity opened: logged.
 */
final class DialogCallback implements FacebookDialog.Callback {
    private final BaseActivity activity;

    DialogCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle data) {
        Log.i("DialogCallback", activity.getClass().getSimpleName() + " dialog done");
    }

    @Override
    public void onError(Exception error) {
        // The exception goes to the log as the throwable, so its stack trace is printed.
        Log.w("DialogCallback", activity.getClass().getSimpleName() + " dialog failed", error);
    }
}

// Stand-in for the old Facebook SDK's UiLifecycleHelper (SDK 3, not served here). Sign-in answers
// no: no session ever opens, so the status callback is never called; a Facebook dialog's result
// (request codes of the SDK's range) reaches the dialog callback as an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

public final class UiLifecycleHelper {
    private static final int DIALOG_REQUEST_CODE = 0xface;
    private final Activity activity;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i("UiLifecycleHelper", "onCreate " + activity.getClass().getName());
    }

    public void onResume() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onPause() {}

    public void onDestroy() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        if (requestCode == DIALOG_REQUEST_CODE && callback != null) {
            callback.onError(new IllegalStateException("no Facebook session"));
        }
    }
}

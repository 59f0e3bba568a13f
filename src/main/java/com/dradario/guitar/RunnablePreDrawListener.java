package com.dradario.guitar;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a task once, on the view's next draw, when it has been measured and laid out.
 */
final class RunnablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final Activity activity;
    private final Runnable runnable;
    private final View view;

    RunnablePreDrawListener(Activity activity, Runnable runnable, View view) {
        this.activity = activity;
        this.runnable = runnable;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.runOnUiThread(runnable);
        return true;
    }
}

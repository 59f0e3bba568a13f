/*
 * Static helpers that put an activity into full-screen mode, each first skipping null, finishing
 * or destroyed activities. The status bar helper uses a window feature and window flags. The
 * navigation helper sets system UI visibility flags on the decor view, adding each flag only on
 * API levels that provide it.
 */
package com.dradario.custoppromos.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ActivityUtils {
    public static final boolean isFinishingOrDestroyed(Activity activity) {
        // isDestroyed exists only from API 17, so on older devices only isFinishing is checked.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    public static final void hideStatusBar(Activity activity) {
        if (!isFinishingOrDestroyed(activity) && activity != null) {
            // Android accepts window features only before content is set, so this must run before
            // setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    public static final void hideNavigation(Activity activity) {
        if (!isFinishingOrDestroyed(activity) && activity != null) {
            int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= 16) {
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                // Sticky immersive mode lets a swipe show the bars briefly without clearing these
                // flags.
                visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(visibility);
                }
            }

        }
    }
}

package app.resource;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity helpers: the app theme, full screen for dialog windows, keep-screen-on and the system
 * screen-off timeout. A null activity or window is ignored.
 */
public final class ActivityUtils {

    /** Used when the system setting cannot be read. */
    private static final int DEFAULT_SCREEN_TIMEOUT_MILLIS = 60_000;

    private ActivityUtils() {
    }

    public static int getAppTheme(Activity activity) {
        return activity == null ? 0 : activity.getApplicationInfo().theme;
    }

    public static void fullScreen(Window window) {
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (activity == null) return;
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static int getScreenTimeout(Activity activity) {
        if (activity == null) return DEFAULT_SCREEN_TIMEOUT_MILLIS;
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_SCREEN_TIMEOUT_MILLIS);
    }
}

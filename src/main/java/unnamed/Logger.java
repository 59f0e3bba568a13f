package unnamed;

import android.util.Log;

/**
 * The guitar screens' debug log.
 */
public final class Logger {
    private static final String TAG = "Guitar";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}

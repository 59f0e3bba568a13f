package util;

import com.badlogic.gdx.Gdx;

/**
 * Reports errors through the libGDX application log, or to stderr when no application runs.
 */
public final class ErrorLogger {

    private static final String TAG = "Error";

    private ErrorLogger() {
    }

    public static void log(String message) {
        if (Gdx.app != null) {
            Gdx.app.error(TAG, message);
        } else {
            System.err.println(TAG + ": " + message);
        }
    }
}

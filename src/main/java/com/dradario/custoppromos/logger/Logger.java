/*
 * Logging abstraction with debug, verbose and error levels. DEFAULT_ANDROID_IMPL forwards each
 * call to android.util.Log under the caller's tag.
 */
package com.dradario.custoppromos.logger;

import android.util.Log;

public interface Logger {
    void d(String TAG, String message);

    void v(String TAG, String message);

    void e(String TAG, String message);

    void e(String TAG, Throwable exception);

    Logger DEFAULT_ANDROID_IMPL = new Logger() {
        @Override
        public final void d(String TAG, String message) {
            Log.d(TAG, message);
        }

        @Override
        public final void v(String TAG, String message) {
            Log.v(TAG, message);
        }

        @Override
        public final void e(String TAG, String message) {
            Log.e(TAG, message);
        }

        @Override
        public final void e(String TAG, Throwable exception) {
            // Only the throwable's string form is logged, so no stack trace reaches the log.
            Log.e(TAG, "Throwable = " + exception);
        }
    };
}

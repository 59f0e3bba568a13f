/*
 * Helpers shared by the loaders: a connectivity check, stream-to-text reading, a main-thread
 * guard, and two ways to run work on a new thread and hand its result to a handler's looper or an
 * activity's UI thread.
 */
package com.dradario.custoppromos.loader;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.functions.Func0;
import rx.functions.Func1;

public class LoadersUtils {

    private LoadersUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        StringBuilder sb = new StringBuilder();

        try {
            String line;

            while ((line = reader.readLine()) != null) {
                // A newline follows each line, so input ab without one reads as ab plus a newline.
                // An empty stream gives an empty string, and errors on close are swallowed.
                sb.append(line).append('\n');
            }
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
            }
        }

        return sb.toString();
    }

    public static void ensureMainLooper() {
        // On a thread without a looper, myLooper is null, which also fails this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Method should be started expectedValue main looper");
        }
    }

    /**
     * Starts a new thread for every call. fun runs there, and its result is posted to the
     * handler's looper, where callback runs only if it is non-null. If fun throws, the thread ends
     * and nothing is posted.
     */
    public static <T> void runInThread(final Handler handler, final Func0<T> fun, final Func1<T, Void> callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final T result = fun.call();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(result);
                        }
                    }
                });
            }
        }).start();
    }

    public static <T> void runInThread(final Activity activity, final Func0<T> fun, final Func1<T, Void> callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final T result = fun.call();
                // Same as the Handler version, but the result is delivered on the activity's UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(result);
                        }
                    }
                });
            }
        }).start();
    }

}

// Stand-in for OneSignal 4 (com.onesignal.OneSignal; the SDK is not served here): keeps and logs
// the context, app id and handlers it is given; it registers nowhere and sends nothing, so no push
// arrives through it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static final String TAG = "OneSignal";

    private static Context appContext;
    private static String appId;
    // Package-private: only a test may open a notification through it.
    static OSNotificationOpenedHandler notificationOpenedHandler;
    private static boolean unsubscribeWhenNotificationsAreDisabled;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        Log.i(TAG, "initWithContext " + appContext.getPackageName());
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
        Log.i(TAG, "setAppId " + newAppId);
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler callback) {
        notificationOpenedHandler = callback;
        Log.i(TAG, "setNotificationOpenedHandler " + callback);
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenNotificationsAreDisabled = set;
        Log.i(TAG, "unsubscribeWhenNotificationsAreDisabled " + set);
    }
}

// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs what it is given (tag "AppsFlyerLib") and sends nothing;
// as it asks no server, start reports at once that no conversion data could be had.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /**
     * A new random id is made on each process start, while the real SDK keeps the same id across
     * launches.
     */
    private final String uid = UUID.randomUUID().toString();
    private boolean stopped;
    private boolean anonymized;
    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.conversionListener = listener;
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context, String devKey) {
        Log.i(TAG, "start " + devKey);
        if (conversionListener != null) conversionListener.onConversionDataFail("no conversion data: nothing is sent");
    }

    public void setOneLinkCustomDomain(String... domains) {
        Log.i(TAG, "setOneLinkCustomDomain " + Arrays.toString(domains));
    }

    public void anonymizeUser(boolean shouldAnonymize) {
        this.anonymized = shouldAnonymize;
        Log.i(TAG, "anonymizeUser " + shouldAnonymize);
    }

    public void setAdditionalData(Map<String, Object> customData) {
        Log.i(TAG, "setAdditionalData " + customData);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop(boolean shouldStop, Context context) {
        this.stopped = shouldStop;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}

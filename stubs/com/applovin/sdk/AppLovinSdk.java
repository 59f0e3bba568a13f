// Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin MAX, not served here): one instance per process;
// initializeSdk reports back on the main thread with a configuration, and no network is contacted.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private String mediationProvider;
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * The real SDK opens its mediation debugger screen here, while this stub only writes a log
     * line.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger requested; the stand-in has none");
    }
}

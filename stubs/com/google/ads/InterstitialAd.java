// Stand-in for the legacy AdMob SDK's InterstitialAd (com.google.ads, not served here): a load
// reports received; show() shows it, which reports presented, then dismissed, on the main
// thread. No screen is drawn.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onReceiveAd(this);
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onPresentScreen(this);
                listener.onDismissScreen(this);
            }
        });
    }
}

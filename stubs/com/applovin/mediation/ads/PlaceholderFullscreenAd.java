// Part of the AppLovin MAX stand-in: the common load/show behaviour of the full-screen ad stand-ins.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.PlaceholderAd;

public abstract class PlaceholderFullscreenAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private PlaceholderAd loaded;
    boolean destroyed;

    PlaceholderFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        if (destroyed) return;
        // Loading always succeeds after one post to the main thread, while the real SDK fetches an
        // ad over the network and can report a load failure instead.
        handler.post(() -> {
            loaded = new PlaceholderAd(adUnitId, null);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        PlaceholderAd ad = loaded == null ? null : new PlaceholderAd(adUnitId, placement);
        loaded = null;
        handler.post(() -> {
            if (listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(new PlaceholderAd(adUnitId, placement), new NotReady());
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            beforeHidden(ad);
            listener.onAdHidden(ad);
        });
    }

    void beforeHidden(PlaceholderAd ad) {
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }

    private static final class NotReady implements MaxError {
        @Override public int getCode() { return -24; }

        @Override public String getMessage() { return "Ad is not ready to be shown"; }
    }
}

/*
 * Holds three groups of ads, each an array that its setter replaces whole, and drives them
 * together. load() walks banners, banner providers and interstitial providers in that order, while
 * show() and isLoaded() look only at the interstitial providers. The enabled and paused flags gate
 * loading, and resume() clears paused before it loads. destroy() releases every ad and drops the
 * activity.
 */
package com.dradario.guitar.ads;

import android.app.Activity;

import com.dradario.android.advt.AdvtAd;
import com.dradario.android.advt.AdvtListener;

/**
 * The ads of a guitar screen: its banners, banner providers and interstitial providers. While
 * enabled, the ads load on load() and on each resume (not while paused); show() shows the first
 * interstitial that is loaded. reset() drops what was loaded.
 */
public class AdsManager {
    /**
     * Empty arrays until set, so load(), show() and reset() on a fresh manager do nothing.
     */
    private AdvtAd[] banners = new AdvtAd[0];
    private AdvtAd[] bannerProviders = new AdvtAd[0];
    private AdvtAd[] interstitialProviders = new AdvtAd[0];
    private boolean enabled = true;
    private boolean paused;
    private AdvtListener listener;
    private AdsConfig config = AdsConfig.getDefault();
    private AdsProvider provider;
    private Activity activity;

    public void setBanners(AdvtAd... banners) {
        this.banners = banners;
    }

    public void setBannerProviders(AdvtAd... providers) {
        bannerProviders = providers;
    }

    public void setInterstitialProviders(AdvtAd... providers) {
        interstitialProviders = providers;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(AdvtListener listener) {
        this.listener = listener;
    }

    public void setConfig(AdsConfig config) {
        this.config = config;
    }

    public void setProvider(AdsProvider provider) {
        this.provider = provider;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        // Either flag stops the whole pass; pause() sets paused and only resume() clears it.
        if (!enabled || paused) return;
        for (AdvtAd[] ads : new AdvtAd[][] {banners, bannerProviders, interstitialProviders}) {
            for (AdvtAd ad : ads) ad.load();
        }
    }

    public void resume(Activity activity) {
        this.activity = activity;
        paused = false;
        load();
    }

    public void pause() {
        paused = true;
    }

    public boolean isLoaded() {
        // Ignores enabled: a disabled manager can still report a loaded interstitial that show()
        // will not show.
        for (AdvtAd ad : interstitialProviders) {
            if (ad.isLoaded()) return true;
        }
        return false;
    }

    public void show(Activity activity) {
        this.activity = activity;
        if (!enabled) return;
        // Array order is priority: with providers [a, b] both loaded, only a is shown.
        for (AdvtAd ad : interstitialProviders) {
            if (ad.isLoaded()) {
                ad.show();
                return;
            }
        }
    }

    public void reset() {
        for (AdvtAd[] ads : new AdvtAd[][] {banners, bannerProviders, interstitialProviders}) {
            for (AdvtAd ad : ads) ad.destroy();
        }
    }

    public void destroy() {
        reset();
        activity = null;
    }
}

// Stand-in for the maker's ad library controller (com.dradario.lib.ads, not served here): it holds the
// banner and interstitial providers and, while ads are enabled, loads them on each resume; pause and
// destroy go on to the providers. Ads themselves are the legacy AdMob stand-in's placeholders.
package com.dradario.lib.ads;

import com.dradario.lib.ads.providers.BannerProvider;
import com.dradario.lib.ads.providers.InterstitialProvider;
import com.dradario.lib.ads.providers.RewardListener;

import app.analytics10.AnalyticsTracker;

public class AdController {
    private boolean adsEnabled;
    private BannerProvider[] bannerProviders = new BannerProvider[0];
    private InterstitialProvider[] interstitialProviders = new InterstitialProvider[0];
    private RewardListener rewardListener;
    private Object config;
    private AnalyticsTracker tracker;

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setBannerProviders(BannerProvider[] providers) {
        bannerProviders = providers;
    }

    public BannerProvider[] getBannerProviders() {
        return bannerProviders;
    }

    public void setInterstitialProviders(InterstitialProvider[] providers) {
        interstitialProviders = providers;
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public void setTracker(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public void onResume() {
        if (!adsEnabled) return;
        for (BannerProvider provider : bannerProviders) provider.load();
        for (InterstitialProvider provider : interstitialProviders) provider.load();
    }

    public void onPause() {
        for (BannerProvider provider : bannerProviders) provider.pause();
    }

    public void onDestroy() {
        for (BannerProvider provider : bannerProviders) provider.destroy();
    }
}

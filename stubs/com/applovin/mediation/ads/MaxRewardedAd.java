// Stand-in for com.applovin.mediation.ads.MaxRewardedAd (AppLovin MAX, not served here): one instance per
// ad unit until it is destroyed; each load is filled with a plain placeholder; showing it reports the ad
// shown, then closed, then the reward, on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.PlaceholderAd;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends PlaceholderFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null || ad.destroyed) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    @Override
    void afterClosed(PlaceholderAd ad) {
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, ad);
        }
    }
}

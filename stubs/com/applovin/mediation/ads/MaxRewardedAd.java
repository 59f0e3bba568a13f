// Stand-in for com.applovin.mediation.ads.MaxRewardedAd (AppLovin MAX, not served here): one instance per
// ad unit until it is destroyed; each load is filled with a plain placeholder; showing it reports the ad
// shown, then the reward, then closed, on the main thread.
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

    /** Test code only (same package): the user closes each video before it grants the reward. */
    static boolean closedBeforeReward;

    @Override
    void beforeHidden(PlaceholderAd ad) {
        if (!closedBeforeReward && listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, ad);
        }
    }
}

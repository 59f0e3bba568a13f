// Stand-in for the maker's ad library AdMob interstitial provider (com.dradario.lib.ads, not served
// here): a legacy AdMob interstitial (its stand-in reports shown, then closed) that loads while enabled.
package com.dradario.lib.ads.providers.admob;

import android.app.Activity;

import com.dradario.lib.ads.providers.InterstitialProvider;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class AdmobInterstitialProvider implements InterstitialProvider {
    private final Activity activity;
    private String adUnitId;
    private boolean enabled;
    private InterstitialAd ad;

    public AdmobInterstitialProvider(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void load() {
        if (!enabled) return;
        ad = new InterstitialAd(activity, adUnitId);
        ad.loadAd(new AdRequest());
    }

    @Override
    public void show() {
        if (ad != null) ad.show();
    }
}

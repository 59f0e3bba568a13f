// Stand-in for the maker's ads library banner (com.dradario.ads, over MoPub; not served here): each
// load fills it with the legacy AdMob stand-in's plain placeholder, a solid "Ad" box.
package com.dradario.ads;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ads.BannerSize;

public class BannerAd {
    private final Activity activity;
    private final BannerSize size;
    private String adUnitId;
    private boolean autoRefresh;
    private AdView view;

    public BannerAd(Activity activity, BannerSize size) {
        this.activity = activity;
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public View getView() {
        if (view == null) view = new AdView(activity, AdSize.BANNER, adUnitId);
        return view;
    }

    public void load() {
        ((AdView) getView()).loadAd(new AdRequest());
    }
}

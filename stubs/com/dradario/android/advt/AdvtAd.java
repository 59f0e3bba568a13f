// Stand-in for the maker's ad SDK wrapper (com.dradario.android.advt, over Fyber, Nexage, Inneractive
// and AdMob; not served here): one ad. Each load fills it with a plain placeholder (a banner's view is
// the legacy AdMob stand-in's solid "Ad" box) and reports it loaded; an interstitial shown is used up
// and, with auto load, loads the next.
package com.dradario.android.advt;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public abstract class AdvtAd {
    private final Activity activity;
    protected String adUnitId;
    private AdvtListener listener;
    private boolean autoLoad;
    private boolean loaded;
    private AdView view;

    protected AdvtAd(Activity activity) {
        this.activity = activity;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setListener(AdvtListener listener) {
        this.listener = listener;
    }

    public View getView() {
        if (view == null) view = new AdView(activity, AdSize.BANNER, adUnitId);
        return view;
    }

    public void load() {
        loaded = true;
        if (view != null) view.loadAd(new AdRequest());
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (autoLoad) load();
    }

    public void destroy() {
        loaded = false;
        if (view != null) view.removeAllViews();
    }
}

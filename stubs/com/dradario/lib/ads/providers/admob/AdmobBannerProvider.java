// Stand-in for the maker's ad library AdMob banner provider (com.dradario.lib.ads, not served here): a
// legacy AdMob banner (its stand-in's placeholder) that loads while enabled and follows the game's
// life cycle.
package com.dradario.lib.ads.providers.admob;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.LifecycleListener;
import com.dradario.lib.ads.providers.BannerProvider;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdmobBannerProvider implements BannerProvider, LifecycleListener {
    private final Activity activity;
    private String adUnitId;
    private boolean enabled;
    private AdView view;

    public AdmobBannerProvider(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public View getView() {
        if (view == null) view = new AdView(activity, AdSize.BANNER, adUnitId);
        return view;
    }

    @Override
    public void load() {
        if (enabled) ((AdView) getView()).loadAd(new AdRequest());
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        if (view != null) view.removeAllViews();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        destroy();
    }
}

/*
 * Places two auto-refreshing banner ads, a wide one and a standard one, over the game container
 * and asks the ad manager to show banners. Both use the same ad-unit id string resource. Both are
 * registered with the manager before their views are added, and the show call comes last, once the
 * banners are in the layout.
 */
package com.dradario.guitar.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradario.ads.BannerAd;
import com.dradario.android.ads.AdManager;
import com.dradario.guitar.BaseFreeGuitarActivity;
import com.dradario.guitar.R;

import ads.AdType;
import ads.Advertisement.AdParams;
import ads.BannerSize;

public class FreeGuitarActivity extends BaseFreeGuitarActivity {

    @Override
    protected final void attachAdManager(AdManager aAdManager) {
        // An empty full-size view is added first, so the banners added later sit above it in the
        // container's drawing order.
        View feedbackParent = new View(FreeGuitarActivity.this);
        gameContainer.addView(feedbackParent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final BannerAd longBaner = new BannerAd(FreeGuitarActivity.this, BannerSize.WIDE_BANNER);
        longBaner.setAdUnitId(getString(R.string.mopub_banner_id));
        longBaner.setAutoRefresh(true);

        final BannerAd smallBanner = new BannerAd(FreeGuitarActivity.this, BannerSize.BANNER);
        smallBanner.setAdUnitId(getString(R.string.mopub_banner_id));
        smallBanner.setAutoRefresh(true);

        RelativeLayout.LayoutParams smallLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        smallLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams longLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        aAdManager.addBanner(longBaner);
        aAdManager.addBanner(smallBanner);

        // The small banner's view is added before the wide one, so the wide banner draws on top
        // where they overlap.
        gameContainer.addView(smallBanner.getView(), smallLayoutParams);
        gameContainer.addView(longBaner.getView(), longLayoutParams);

        aAdManager.show(AdType.BANNER, new AdParams());
    }

}

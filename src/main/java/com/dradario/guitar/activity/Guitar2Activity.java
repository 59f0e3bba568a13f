/*
 * Builds the guitar screen's ads manager. It adds two app-related banners and two banner-builder
 * views to the game container, each with its own layout. It adds a bottom Fyber banner provider
 * and a full-screen Fyber interstitial, whose load and failure callbacks are passed to the
 * activity's AdListener. The manager starts disabled, with no listener and the default config.
 */
package com.dradario.guitar.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradario.android.advt.AdvtAd;
import com.dradario.android.advt.AdvtErrorType;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.AdvtPosition;
import com.dradario.android.advt.banner.AdvtBannerBuilder;
import com.dradario.android.advt.banner.impl.AdvtBannerBuilderImpl;
import com.dradario.android.advt.apprelated.AppRelatedAdBase;
import com.dradario.android.advt.fyber.FyberAdvt;
import com.dradario.android.advt.fyber.FyberInterstitial;
import com.dradario.guitar.FreeGuitarActivity;
import com.dradario.guitar.R;
import com.dradario.guitar.ads.AdsConfig;
import com.dradario.guitar.ads.AdsManager;
import com.dradario.guitar.ads.AppRelatedAd;

public class Guitar2Activity extends FreeGuitarActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected final AdsManager createAdsManager() {

        final String fyberToken = getString(R.string.fyber_security_token);
        final String fyberId = getString(R.string.fyber_id);

        // An empty full-size view added before the ad views; a RelativeLayout draws children in
        // the order added, so it lies beneath them.
        View empty = new View(Guitar2Activity.this);
        gameContainer.addView(empty, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Top and bottom app-related ads share one id and differ only in position.
        AppRelatedAdBase appRelatedAdTop = new AppRelatedAd(this, AdvtPosition.TOP);
        appRelatedAdTop.setId(getString(R.string.apprelated_id));
        AppRelatedAdBase appRelatedAdBottom = new AppRelatedAd(this, AdvtPosition.BOTTOM);
        appRelatedAdBottom.setId(getString(R.string.apprelated_id));

        // The top and bottom builders use the same ids and auto-load; they differ only in
        // position.
        AdvtBannerBuilder nexageTopBuilder = new AdvtBannerBuilderImpl(this, AdvtPosition.TOP)
                .withNexageId(getString(R.string.nexage_id))
                .withInneractiveId(getString(R.string.inneractive_id));
        nexageTopBuilder.setAdmobId(getString(R.string.admob_banner_id));
        nexageTopBuilder.setAutoLoad(true);

        AdvtBannerBuilder nexageBottomBuilder = new AdvtBannerBuilderImpl(this, AdvtPosition.BOTTOM)
                .withNexageId(getString(R.string.nexage_id))
                .withInneractiveId(getString(R.string.inneractive_id));
        nexageBottomBuilder.setAdmobId(getString(R.string.admob_banner_id));
        nexageBottomBuilder.setAutoLoad(true);

        FyberAdvt fyberAdvtBottom = new FyberAdvt(this, fyberToken);
        fyberAdvtBottom.setFyberId(fyberId);
        fyberAdvtBottom.setAutoLoad(true);

        FyberInterstitial fyberAdvtFullscreen = new FyberInterstitial(this, fyberToken);
        fyberAdvtFullscreen.setFyberId(fyberId);
        fyberAdvtFullscreen.setAutoLoad(true);
        // adListener is read when each callback fires, so a listener set later through
        // setAdListener still receives the events.
        fyberAdvtFullscreen.setListener(new AdvtListener() {
            @Override
            public void onAdFailed(AdvtAd ad, AdvtErrorType errorType) {
                super.onAdFailed(ad, errorType);

                if (adListener != null) {
                    // NO_FILL maps to onNoFill, NETWORK_ERROR to onNetworkError, and every other
                    // error type to onError.
                    if (errorType == AdvtErrorType.NO_FILL) {
                        adListener.onNoFill();
                    } else if (errorType == AdvtErrorType.NETWORK_ERROR) {
                        adListener.onNetworkError();
                    } else {
                        adListener.onError();
                    }
                }
            }

            @Override
            public void onAdLoaded(AdvtAd ad) {
                super.onAdLoaded(ad);

                if (adListener != null) {
                    adListener.onLoaded();
                }
            }
        });

        // Pins a view to the left edge, centred vertically; used below for the bottom builder's
        // view.
        RelativeLayout.LayoutParams fyberLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fyberLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        fyberLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams anchorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        anchorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        anchorLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The width equals the display height in pixels, e.g. 1080 on a display 1080 pixels tall.
        // The height is 50 dp, so on a density of 3 it is 150 pixels.
        anchorLayoutParams.width = getResources().getDisplayMetrics().heightPixels;
        anchorLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50, getResources().getDisplayMetrics());

        // Full width, centred horizontally; both top views share this instance.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        AdsManager adsManager = new AdsManager();
        adsManager.setBanners(appRelatedAdBottom, appRelatedAdTop, nexageTopBuilder, nexageBottomBuilder);
        adsManager.setBannerProviders(fyberAdvtBottom);
        adsManager.setInterstitialProviders(fyberAdvtFullscreen);
        // The manager starts disabled here.
        adsManager.setEnabled(false);

        // The order of adding sets drawing order: later views are drawn over earlier ones and over
        // the empty view.
        gameContainer.addView(appRelatedAdBottom.getView(), anchorLayoutParams);
        gameContainer.addView(appRelatedAdTop.getView(), layoutParams);
                gameContainer.addView(nexageBottomBuilder.getView(), fyberLayoutParams);
        gameContainer.addView(nexageTopBuilder.getView(), layoutParams);

        adsManager.setListener(null);

        adsManager.setConfig(AdsConfig.getDefault());

        return adsManager;
    }
}

/*
 * Free main activity: sets the Google platform and free edition in the global AppSettings, creates
 * a plain GuitarGame, and builds an ads manager with one auto-loading Fyber banner provider that
 * starts disabled and has no listener. Unlike Guitar2Activity, it adds no views and no
 * interstitial provider.
 */
package com.dradario.guitar.activity;

import com.dradario.android.advt.fyber.FyberAdvt;
import com.dradario.guitar.AppSettings;
import com.dradario.guitar.Edition;
import com.dradario.guitar.FreeMainActivity;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.Platform;
import com.dradario.guitar.R;
import com.dradario.guitar.ads.AdsManager;

public class Main2Activity extends FreeMainActivity {
    @Override
    protected final void initSettings() {
        // The free edition's settings, as on the free phone screen.
        AppSettings.platform = Platform.GOOGLE;
        AppSettings.edition = Edition.FREE;
    }

    @Override
    protected final GuitarGame createGame() {
        return new GuitarGame();
    }

    @Override
    protected final AdsManager createAdsManager() {
        final String fyberToken = getString(R.string.fyber_security_token);
        final String fyberId = getString(R.string.fyber_id);

        FyberAdvt fyberAdvtBottom = new FyberAdvt(this, fyberToken);
        fyberAdvtBottom.setFyberId(fyberId);
        fyberAdvtBottom.setAutoLoad(true);

        // Only a banner provider is set; no banners or interstitial providers are added.
        AdsManager adsManager = new AdsManager();
        adsManager.setBannerProviders(fyberAdvtBottom);
        adsManager.setEnabled(false);
        adsManager.setListener(null);

        return adsManager;
    }
}

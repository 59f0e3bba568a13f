package com.dradario.guitar.activity;

import com.dradario.android.advt.fyber.FyberAdvt;
import com.dradario.guitar.FreeMainActivity;
import com.dradario.guitar.R;
import com.dradario.guitar.ads.AdsManager;

/**
 * Main-menu ads: only a Fyber banner, with no interstitial providers.
 */
public class Main2Activity extends FreeMainActivity {
    @Override
    protected final AdsManager createAdsManager() {
        final String fyberToken = getString(R.string.fyber_security_token);
        final String fyberId = getString(R.string.fyber_id);

        FyberAdvt fyberAdvtBottom = new FyberAdvt(this, fyberToken);
        fyberAdvtBottom.setFyberId(fyberId);
        fyberAdvtBottom.setAutoLoad(true);

        AdsManager adsManager = new AdsManager();
        adsManager.setBannerProviders(fyberAdvtBottom);
        // The manager starts disabled and without a listener.
        adsManager.setEnabled(false);
        adsManager.setListener(null);

        return adsManager;
    }
}

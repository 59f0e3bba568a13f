// Stand-in for the legacy AdMob SDK's AdRequest (com.google.ads, not served here): a request that
// carries its network extras.
package com.google.ads;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

public class AdRequest {
    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    private AdMobAdapterExtras networkExtras;

    public AdRequest setNetworkExtras(AdMobAdapterExtras extras) {
        networkExtras = extras;
        return this;
    }

    public AdMobAdapterExtras getNetworkExtras() {
        return networkExtras;
    }
}

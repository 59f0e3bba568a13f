// Stand-in for com.applovin.mediation.MaxAd (AppLovin MAX, not served here): one served ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    double getRevenue();
}

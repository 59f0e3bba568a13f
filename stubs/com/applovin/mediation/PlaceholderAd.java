// Part of the AppLovin MAX stand-in: the plain placeholder with which the stand-in fills every ad
// request. It comes from no network and earns nothing.
package com.applovin.mediation;

public final class PlaceholderAd implements MaxAd, MaxReward {
    private final String adUnitId;
    private final String placement;

    public PlaceholderAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement == null ? "" : placement;
    }

    @Override public String getAdUnitId() { return adUnitId; }

    @Override public String getNetworkName() { return "placeholder"; }

    @Override public String getNetworkPlacement() { return adUnitId; }

    @Override public String getPlacement() { return placement; }

    @Override public String getCreativeId() { return null; }

    @Override public double getRevenue() { return 0.0; }

    @Override public String getLabel() { return ""; }

    @Override public int getAmount() { return 0; }
}

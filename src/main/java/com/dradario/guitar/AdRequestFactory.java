package com.dradario.guitar;

import com.dradario.guitar.ui.state.model.AdPlacement;
import com.google.ads.AdRequest;
import com.google.ads.mediation.admob.AdMobAdapterExtras;

/**
 * Builds the banner request for a placement; the placement goes with it as an extra.
 */
public final class AdRequestFactory {
    private AdRequestFactory() {
    }

    public static AdRequest create(AdPlacement placement) {
        return new AdRequest().setNetworkExtras(new AdMobAdapterExtras().addExtra("placement", placement.name()));
    }
}

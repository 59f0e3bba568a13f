package com.dradario.guitar;

import com.dradario.guitar.ads.AdsManager;

/**
 * The game's handle on its screen's ads: the ads manager that the screen made.
 */
public abstract class AdsHelperBase {
    protected AdsManager adsManager;

    public void setAdsManager(AdsManager adsManager) {
        this.adsManager = adsManager;
    }
}

package com.dradario.custoppromos.promos.promo;

import com.dradario.custoppromos.promos.config.BasePromoConfig;

/**
 * The type Interstitial promo.
 */
public class InterstitialPromo extends BaseInterstitialPromo {

    /**
     * Instantiates a new Interstitial promo.
     *
     * @param config the config
     */
    public InterstitialPromo(BasePromoConfig config) {
        super(config);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * The tag is a fixed literal, so renaming the class does not change it.
     */
    private static final String TAG = "InterstitialPromo";
}

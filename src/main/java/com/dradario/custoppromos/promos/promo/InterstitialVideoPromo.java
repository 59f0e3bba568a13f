/*
 * Interstitial promo whose getTag returns the class's simple name, which an instance initializer
 * sets, while all other behaviour comes from BaseInterstitialPromo.
 */
package com.dradario.custoppromos.promos.promo;

import com.dradario.custoppromos.promos.config.BasePromoConfig;

public final class InterstitialVideoPromo extends BaseInterstitialPromo {

    public InterstitialVideoPromo(BasePromoConfig config) {
        super(config);
    }

    private final String tag;

    @Override
    public final String getTag() {
        return tag;
    }

    {
        String tag = InterstitialVideoPromo.class.getSimpleName();
        this.tag = tag;
    }
}

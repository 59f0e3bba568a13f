package com.dradario.custoppromos.promos.promo;

import android.app.Activity;

import com.dradario.custoppromos.promos.config.RotatorPromoConfig;

/**
 * The type Rotator promo.
 *
 * @param <T> the type parameter
 */
public class RotatorPromo<T extends RotatorPromoConfig> extends BasePromo<T> {

    /**
     * Instantiates a new Rotator promo.
     *
     * @param config the config
     */
    RotatorPromo(T config){
        super(config);
    }

    @Override
    protected void handleShow(Activity activity, int promoIndex) {
        // Passes the shown entry's index to the config. SimpleAlertPromo calls this before
        // building its dialog.
        config.updateIndex(promoIndex);
    }
}

/*
 * Interstitial promo base tied to BasePromoConfig, whose show step only logs under the subclass
 * tag.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.util.Log;

import com.dradario.custoppromos.promos.config.BasePromoConfig;

public abstract class BaseInterstitialPromo extends BasePromo<BasePromoConfig> {

    public BaseInterstitialPromo(BasePromoConfig config) {
        super(config);
    }


    @Override
    protected void handleShow(Activity activity, int timesShown) {
        Log.d(getTag(), "handleShow");
    }

    abstract public String getTag();

}

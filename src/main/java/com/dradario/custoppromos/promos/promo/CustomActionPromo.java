/*
 * Promo for a custom action, which exposes the configured action name in its details alongside
 * name, type and analytics params. Its show step only logs, so any visible result of an impression
 * has to come from the listeners or interceptor attached to the promo.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.util.Log;

import com.dradario.custoppromos.PromoConstants;
import com.dradario.custoppromos.promos.config.CustomActionConfig;

import java.util.Map;

public class CustomActionPromo extends BasePromo<CustomActionConfig> {
    public CustomActionPromo(CustomActionConfig config) {
        super(config);
    }

    public static class CustomActionDetails extends PromoDetails {


        /**
         * The action is the config's action name, set in getDetails below.
         */
        public CustomActionDetails(String name, PromoConstants.PromoType type, String action, Map<String, String> params) {
            super(name, type, params);
            this.action = action;
        }

        private final String action;

        public String getAction() {
            return action;
        }
    }

    /**
     * Overridden so that callers of getDetails also receive the action name from the config.
     */
    @Override
    protected PromoDetails getDetails() {
        return new CustomActionDetails(getPromoName(), getPromoType(), config.getActionName(), config.getAnalyticsParams());
    }

    private static final String TAG = "CustomActionPromo";

    @Override
    protected void handleShow(Activity context, int timesShown) {
        Log.d(TAG, "handleShow");
    }
}

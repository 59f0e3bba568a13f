package com.dradario.promo;

import promo.config.PromoConfig;
import promo.interstitial.InterstitialInterceptor;
import promo6.PromoAction;

/**
 * The promo controller's adapter for custom promos: it hands their actions to its listener. Without
 * a listener every action is left to the controller.
 */
public class CustomActionAdapter extends InterstitialInterceptor {
    private CustomActionListener listener;

    public void setListener(CustomActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ActionResult intercept(PromoAction promoAction, PromoConfig promoConfig, FlowController flowController) {
        return listener == null ? ActionResult.ACTION_IGNORED : listener.intercept(promoAction, promoConfig, flowController);
    }
}

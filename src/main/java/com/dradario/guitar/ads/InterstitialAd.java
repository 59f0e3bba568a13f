package com.dradario.guitar.ads;

import android.app.Activity;

import promo.config.PromoConfig;
import promo.interstitial.InterstitialInterceptor;
import promo6.PromoAction;

/**
 * The promo controller's interstitials on an ad-supported screen: the screen shows its own ads, so
 * an interstitial promo waits until the screen is back from them (show) and is then reported shown
 * and closed.
 */
public class InterstitialAd extends InterstitialInterceptor {
    private FlowController pending;

    public InterstitialAd(Activity activity) {
    }

    @Override
    public ActionResult intercept(PromoAction promoAction, PromoConfig promoConfig, FlowController flowController) {
        if (promoAction != PromoAction.PROMO_IMPRESSION) return ActionResult.ACTION_IGNORED;
        pending = flowController;
        return ActionResult.ACTION_CONSUMED;
    }

    public void show() {
        FlowController flow = pending;
        pending = null;
        if (flow != null) flow.onImpressionFinished();
    }
}

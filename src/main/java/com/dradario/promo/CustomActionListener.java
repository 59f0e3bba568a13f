package com.dradario.promo;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.PromoNavigator;
import di.factory.EvdaNo;
import di.factory.GuitarPlayPromo;
import di.factory.ReviewPromo;
import di.factory.UnlockByRewardPromo;
import promo.config.PromoConfig;
import promo.interstitial.InterstitialInterceptor;
import promo4.PromoDispatcher;
import promo6.PromoAction;

/**
 * Carries out the custom promos over its host screen: each opens the app's promo screen of its id
 * (the subscription, guitar play, review and unlock-by-reward promos, as the game activity's
 * handlers do). The host is an activity of the app.
 */
public class CustomActionListener extends InterstitialInterceptor {
    private final PromoDispatcher handlers = new PromoDispatcher();

    public CustomActionListener(PromoHost host) {
        PromoNavigator navigator = new PromoNavigator();
        navigator.attach((AppCompatActivity) host);
        handlers.registerHandler(new EvdaNo(navigator));
        handlers.registerHandler(new GuitarPlayPromo(navigator));
        handlers.registerHandler(new ReviewPromo(navigator));
        handlers.registerHandler(new UnlockByRewardPromo(navigator));
    }

    @Override
    public ActionResult intercept(PromoAction promoAction, PromoConfig promoConfig, FlowController flowController) {
        return handlers.intercept(promoAction, promoConfig, flowController);
    }
}

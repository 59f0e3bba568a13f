/*
 * Passes an impression on to each registered behaviour whose action name matches the config's
 * action, and turns each outcome into flow controller calls. When a behaviour's showPromo returns
 * true the promo is marked shown, and when it returns false the promo is cancelled. The completion
 * callback it receives reports true later as a click and false as a cancel. Behaviours have to be
 * added before the impression arrives, because they are checked only at that moment.
 */
package com.dradario.custoppromos.promos.interceptors;

import com.dradario.custoppromos.promos.PromoActionInterceptor;
import com.dradario.custoppromos.promos.config.CustomActionConfig;
import com.dradario.custoppromos.promos.interceptors.custom_action.CustomActionBehaviour;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CustomPromoProxyInterceptor extends PromoActionInterceptor {

    private List<CustomActionBehaviour> mBehaviours = new ArrayList<>();

    @Override
    public boolean interceptEvent(String event, FlowController controller) {
        // The cast assumes the controller carries a CustomActionConfig; any other config type
        // throws ClassCastException here.
        CustomActionConfig promoDetails = (CustomActionConfig) controller.getPromoDetails();

        if ("promo_impression".equals(event)) {
            showPromo(controller, promoDetails);
        }


        return true;
    }


    public void addBehaviour(CustomActionBehaviour behaviour) {
        mBehaviours.add(behaviour);
    }

    private Action1<Boolean> createCompletionAction(FlowController controller) {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result) {
                    controller.click();
                } else {
                    controller.cancel();
                }
            }
        };
    }

    private void showPromo(FlowController controller, CustomActionConfig config) {
        // Behaviours are tried in the order they were added, and each one that matches runs; the
        // loop does not stop at the first match.
        for (CustomActionBehaviour behaviour : mBehaviours) {

            if (behaviour.validateAction(config.getActionName())) {
                if (behaviour.showPromo(config, createCompletionAction(controller))) {
                    controller.show();
                } else {
                    controller.cancel();
                }
            }

        }
    }


}

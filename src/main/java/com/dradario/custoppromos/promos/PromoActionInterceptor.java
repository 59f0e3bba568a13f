/*
 * Decorator over a ProxyActionListener. onEvent wraps each event in a FlowController and forwards
 * it to the wrapped listener only when interceptEvent does not consume it. The FlowController lets
 * a subclass replay click, cancel or show later. setWrapped must be called before any event or
 * listener registration arrives, because addActionListener and onEvent use the wrapped listener
 * directly.
 */
package com.dradario.custoppromos.promos;

import android.util.Log;

import com.dradario.custoppromos.promos.config.BasePromoConfig;
import com.dradario.custoppromos.promos.promo.BasePromo;

public abstract class PromoActionInterceptor extends BasePromo.ProxyActionListener {

    private static final String TAG = "PromoActionInterceptor";
    BasePromo.ProxyActionListener mWrapped = null;

    public BasePromo.ProxyActionListener getWrapped() {
        return mWrapped;
    }

    public void setWrapped(BasePromo.ProxyActionListener wrapped) {
        mWrapped = wrapped;
    }

    @Override
    public void addActionListener(BasePromo.PromoActionListener l) {
        mWrapped.addActionListener(l);
    }


    @Override
    public final void onEvent(BasePromo.EventDetails e, BasePromoConfig promoDetails) {
        Log.d("PromoLib interceptor:", "for Promo : " + promoDetails.getPromoName() + "onEvent : " + e.tag);

        FlowController controller = new FlowController(this, promoDetails);

        if (!interceptEvent(e.tag, controller)) {
            mWrapped.onEvent(e, promoDetails);
        }
    }

    /**
     * Returning true stops forwarding, and the subclass then decides what happens to the event
     * through the controller.
     */
    public abstract boolean interceptEvent(String tag, FlowController action);

    public static class FlowController {
        private final BasePromoConfig config;
        final PromoActionInterceptor interceptor;

        FlowController(PromoActionInterceptor interceptor, BasePromoConfig config) {
            this.interceptor = interceptor;
            this.config = config;
        }

        public void click() {
            ensureWrapped();
            // click and cancel go through the interceptor's inherited handlers, while show calls
            // the wrapped listener directly.
            interceptor.onClick(config);
        }

        public void cancel() {
            ensureWrapped();
            interceptor.onCancel(config);
        }

        public void show() {
            ensureWrapped();
            interceptor.mWrapped.onShow(config);
        }

        public BasePromoConfig getPromoDetails() {
            return config;
        }

        private void ensureWrapped() {
            // Runs before every replay, so a controller used before setWrapped fails with
            // IllegalStateException.
            if (interceptor.mWrapped == null) {
                throw new IllegalStateException("something wrong with interceptor lifecycle");
            }
        }
    }
}

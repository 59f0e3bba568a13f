/*
 * Filters an RxJava stream of PromoEvents, dropping enter-foreground and enter-background events
 * until a promo_click arrives for an interstitial or graphics promo. Once set, the flag is never
 * cleared in this class, so those events then pass for the rest of the instance's life.
 */
package com.dradario.custoppromos.promos;

import com.dradario.custoppromos.PromoConstants.DefaultEvents;
import com.dradario.custoppromos.PromoConstants.PromoType;
import com.dradario.custoppromos.PromoEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Func1;

public class AppStateEventsFilter extends PromoActionInterceptor implements Func1<PromoEvent, Boolean> {
    private AtomicBoolean filterStateEvents = new AtomicBoolean(false);

    @Override
    public Boolean call(PromoEvent button) {
        final String eventName = button.getName();
        final String enterForegroundName = DefaultEvents.OnEnterForeground.getName();
        final String enterBackgroundName = DefaultEvents.OnEnterBackground.getName();
        if (enterBackgroundName.equals(eventName) || enterForegroundName.equals(eventName)) {
            // Foreground and background events pass only after the flag is set. Every other event
            // name passes at once.
            return filterStateEvents.get();
        }
        return true;
    }

    @Override
    public boolean interceptEvent(String tag, FlowController action) {
        PromoType type = action.getPromoDetails().getPromoType();
        if (!(type.isInterstitial() || type== PromoType.GraphicsPromo)) return false;

        if (!"promo_click".equals(tag)) return false;

        filterStateEvents.set(true);
        // Always returns false, so every event, including the click that sets the flag, still
        // reaches the wrapped listener.
        return false;
    }
}

/*
 * Contract for the component that supplies promos for an event name. It also accepts a listener
 * for promo actions, per-type interceptors and an event-name filter that can be reset. It receives
 * day and event notifications through PromoOnEventListener. EMPTY implements every method as a
 * no-op.
 */
package com.dradario.custoppromos.promos;

import com.dradario.custoppromos.PromoConstants.PromoType;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.PromoOnEventListener;
import com.dradario.custoppromos.promos.promo.BasePromo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public interface PromoController extends PromoOnEventListener {

    Observable<List<BasePromo>> getPromosForEvent(String event);

    void setActionListener(BasePromo.PromoActionListener actionListener);

    void setAdapter(PromoType type, PromoActionInterceptor actionInterceptor);

    void setEventFilter(Func1<String, Boolean> eventFilter);

    void resetEventFilter();

    PromoController EMPTY = new PromoController() {
        @Override
        public final Observable<List<BasePromo>> getPromosForEvent(String event) {
            // EMPTY returns null rather than an empty Observable, so callers must check for null
            // before subscribing.
            return null;
        }

        @Override
        public final void setActionListener(BasePromo.PromoActionListener actionListener) {
        }

        @Override
        public final void setAdapter(PromoType type, PromoActionInterceptor actionInterceptor) {

        }

        @Override
        public final void setEventFilter(Func1<String, Boolean> eventFilter) {

        }

        @Override
        public final void resetEventFilter() {

        }

        @Override
        public final void onDayEvent(int dayNumber) {
        }

        @Override
        public final void onEvent(PromoEvent promoEvent) {
        }
    };
}

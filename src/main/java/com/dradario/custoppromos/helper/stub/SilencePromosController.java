/*
 * Stands in for a PromoController that records activity but never offers promos. Events and
 * install-day updates still reach the counters from the CounterFactory, while the listener,
 * adapter and filter methods only log and keep nothing. Because getPromosForEvent returns an empty
 * Observable, callers see no promos for any event.
 */
package com.dradario.custoppromos.helper.stub;

import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.PromoConstants$DefaultEvents;
import com.dradario.custoppromos.PromoConstants$PromoType;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.promos.PromoActionInterceptor;
import com.dradario.custoppromos.promos.PromoController;
import com.dradario.custoppromos.promos.promo.BasePromo;
import com.dradario.custoppromos.promos.promo.BasePromo$PromoActionListener;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class SilencePromosController implements PromoController {

    private Logger mLogger;
    private CounterFactory mFactory;

    public SilencePromosController(Logger logger, CounterFactory factory) {
        mLogger = logger;
        mFactory = factory;
    }

    @Override
    public void onEvent(PromoEvent event) {
        // The event chooses its counter from the factory; this class does not decide which counter
        // is used.
        event.getCounter(mFactory).increment();
        mLogger.d("SilencePromosController", "onEvent event : " + event);
    }

    @Override
    public void onDayEvent(int daysAfterInstall) {
        mLogger.d("SilencePromosController", "onDayEvent daysAfterInstall : " + daysAfterInstall);
        // Both the OnDay event counter and the days counter get the same value, so 7 days after
        // install sets both to 7. set replaces the value rather than adding to it.
        mFactory.getForEvent(PromoConstants$DefaultEvents.OnDay).set(daysAfterInstall);
        mFactory.getDaysCounter().set(daysAfterInstall);
    }

    @Override
    public void setActionListener(BasePromo$PromoActionListener actionListener) {
        // The listener is dropped, so no action callbacks are made through it.
        mLogger.v("SilencePromosController", "addActionListener not implemented!");
    }

    @Override
    public void setAdapter(PromoConstants$PromoType forType, PromoActionInterceptor promoResolver) {
        mLogger.e("SilencePromosController", "setAdapter forType : " + forType + " , adapter : " + promoResolver + " not implemented!");
    }

    @Override
    public Observable<List<BasePromo>> getPromosForEvent(String eventType) {
        mLogger.d("SilencePromosController", "hasPromosForEvent " + eventType);
        // Completes at once without emitting, so subscribers get no list at all rather than an
        // empty list.
        return Observable.empty();
    }

    @Override
    public void setEventFilter(Func1<String, Boolean> eventFilter) {
        mLogger.e("SilencePromosController", "setEventFilter not implemented!");
    }

    @Override
    public void resetEventFilter() {
        mLogger.e("SilencePromosController", "resetEventFilter not implemented!");
    }
}

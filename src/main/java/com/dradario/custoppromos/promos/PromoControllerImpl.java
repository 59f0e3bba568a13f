/*
 * Routes promo events to promos and shows at most one eligible promo per event on a resumed
 * activity. onEvent builds a lazy stream for the event and drops it if the event filter rejects
 * its name. checkEventHandler, run on a single-thread scheduler, increments the event's counter
 * and returns a show action for the first promo whose handlers pass and whose impression limit is
 * not reached. onAppActivityVisible waits for the first RESUMED state of a filtered activity, then
 * runs each action on that activity's UI thread. The shared mPromoShown flag blocks a second promo
 * while one is in front: event details can set it, and destroying a filtered activity clears it.
 */
package com.dradario.custoppromos.promos;

import android.app.Activity;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.PromoConstants;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.logger.Analytics;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.promos.promo.BasePromo;
import com.dradario.custoppromos.promos.config.BasePromoConfig;
import com.dradario.custoppromos.PromoEventHandler;
import com.dradario.custoppromos.rxbinding.ActivityState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Scheduler;
import rx.Subscriber;

public class PromoControllerImpl implements PromoController {

    static final String TAG = "PromoControllerImpl";

    /**
     * Accepts every event name; resetEventFilter puts it back after a custom filter was set.
     */
    private static final Func1<String, Boolean> DEFAULT_EVENTS_FILTER = new Func1<String, Boolean>() {
        @Override
        public final Boolean call(String event) {
            return true;
        }
    };

    BasePromo.PromoActionListener mActionListener;

    /**
     * Read inside the show action before a promo is displayed, so a promo already in front makes
     * later show actions do nothing.
     */
    AtomicBoolean mPromoShown = new AtomicBoolean(false);

    /**
     * Holds the latest RESUMED or PAUSED state of a filtered activity and hands it to each new
     * subscriber, so a wait for RESUMED ends at once if that is the latest state.
     */
    private BehaviorSubject<ActivityState> mActivityObservable = BehaviorSubject.create();

    /**
     * Interceptors keyed by promo type; one is attached to a promo just before that promo is
     * shown.
     */
    Map<PromoConstants.PromoType, PromoActionInterceptor> mInterceptors = new HashMap<>();

    Func1<String, Boolean> mEventsFilter = DEFAULT_EVENTS_FILTER;

    // analytics events will be sent with analytics module via this listener
    private BasePromo.PromoActionListener analyticsController = new BasePromo.PromoActionListener() {
        @Override
        public void onEvent(BasePromo.EventDetails details, BasePromoConfig config) {
            mLogger.v(TAG, "event : " + details.tag);

            // Each click increments the clicks counter of that promo, looked up by promo name
            // through the counter factory.
            if ("promo_click".equals(details.tag)) {
                mLogger.d(TAG, "PROMO_CLICKED event received" );

                Counter counter = mFactory.getClicksCounter(config.getPromoName());

                mLogger.d(TAG, "current clicks count : " + counter.get());

                counter.increment();

                mLogger.d(TAG, "current clicks count incremented");
            }

            // A null flagValue leaves the shown flag unchanged; any other value overwrites it.
            if (details.flagValue != null) mPromoShown.set(details.flagValue);

            if (details.needsAnalytics) {
                mAnalytics.send(details.tag, config.getAnalyticsParams());
            }

            // The external listener gets every event after the click count and flag are updated,
            // so it sees the new state.
            if (mActionListener != null) {
               mActionListener.onEvent(details, config);
            }
        }
    };

    PromosModule.Promos mPromos;

    CounterFactory mFactory;

    Logger mLogger;

    Analytics mAnalytics;

    Scheduler mHandlersScheduler;

    /**
     * Creates the instance of promo controller for handling events of application.
     * @param promos promos list
     * @param analytics will be used for analytics events
     * @param logger logger interface
     * @param activityObservable observable of application activity
     * @param activityFilter filter that determines applicable activities
     */
    public PromoControllerImpl(PromosModule.Promos promos,
                               Map<PromoConstants.PromoType, PromoActionInterceptor> interceptors,
                               Analytics analytics, CounterFactory counterFactory, Logger logger,
                               Observable<ActivityState> activityObservable, final Func1<Activity, Boolean> activityFilter) {

        mPromos = promos;
        // Every promo event passes through the internal listener first, which counts clicks,
        // updates the flag and sends analytics before forwarding.
        mPromos.setListener(analyticsController);

        mFactory = counterFactory;
        mLogger = logger;
        final Func1<ActivityState, Boolean> activitySetter = new Func1<ActivityState, Boolean>() {

            @Override
            public Boolean call(ActivityState state) {
                // Only RESUMED and PAUSED states of activities accepted by activityFilter reach
                // the subject; other states never change what it holds.
                return (state.state == ActivityState.State.RESUMED || state.state == ActivityState.State.PAUSED)
                        && activityFilter.call(state.activity.get());
            }
        };

        activityObservable
                .filter(activitySetter)
                .subscribe(mActivityObservable);

        mAnalytics = analytics;

        // One thread runs all handler checks, so counter increments and promo selection for
        // separate events never overlap.
        mHandlersScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

        /**
         * Sets promo showing flag to false when an applicable activity is destroyed.
         */
        activityObservable
                .filter(new Func1<ActivityState, Boolean>() {
                    @Override
                    public Boolean call(ActivityState activityState) {
                        Activity activity = activityState.activity.get();

                        // The activity reference can return null; such states are ignored rather
                        // than passed to the filter.
                        if (activity == null) return false;

                        return activityState.state == ActivityState.State.DESTROYED
                                && activityFilter.call(activity);
                    }
                })
                .subscribe(new Action1<ActivityState>() {
                      @Override
                      public void call(ActivityState activityState) {
                          // Clearing the flag lets a later event show a promo once the activity
                          // that hosted the current one is gone.
                          if (mPromoShown.get()) mPromoShown.set(false);
                      }
                  });
    }

    /**
     * invoke for handle event when app activity visible.
     * @param actions flow for handles
     */
    private void onAppActivityVisible(final Observable<Action1<Activity>> actions) {

        mLogger.d(TAG, "onAppActivityVisible");

        // Every call makes its own subscription, so an event that arrives while no filtered
        // activity is resumed waits for the next RESUMED state instead of being dropped.
        mActivityObservable
                .filter(new Func1<ActivityState, Boolean>() {
                    @Override
                    public Boolean call(ActivityState v) {
                        return v.state == ActivityState.State.RESUMED;
                    }
                })
                .first()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ActivityState, Observable<Action0>>() {
                    @Override
                    public Observable<Action0> call(final ActivityState activityState) {
                        mLogger.d("VisibilityHandler", "applying flatMap to activityObservable");
                        // Each action is bound to the activity seen at resume time; if that
                        // reference returns null when the action runs, the action is skipped.
                        return actions.map(new Func1<Action1<Activity>, Action0>() {
                            @Override
                            public Action0 call(final Action1<Activity> action) {
                                mLogger.d("VisibilityHandler", "created runOnUIThread action");
                                return new Action0() {
                                    @Override
                                    public void call() {
                                        final Activity activity = activityState.activity.get();
                                        if (activity != null) {
                                            // runOnUiThread puts the show action on the main
                                            // thread, which Android needs for touching views.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    action.call(activity);
                                                }
                                            });
                                        }
                                    }
                                };
                            }
                        });
                    }
                })
                .subscribe(new Action1<Action0>() {
                    @Override
                    public void call(Action0 action) {
                        mLogger.d("VisibilityHandler", "calling action");
                        action.call();
                    }
                });
    }

    @Override
    public void onEvent(final PromoEvent event) {

        // defer delays everything below until onAppActivityVisible subscribes after a RESUMED
        // state, so the filter, counter increment and handler check run then, not when onEvent is
        // called.
        onAppActivityVisible(Observable.defer(new Func0<Observable<PromoEvent>>() {
            @Override
            public Observable<PromoEvent> call() {
                return Observable.just(event);
            }
        }).filter(new Func1<PromoEvent, Boolean>() {
            @Override
            public Boolean call(PromoEvent promoEvent) {
                // Uses whichever filter is current at that moment, so a filter set after onEvent
                // still applies to a waiting event.
                return mEventsFilter.call(promoEvent.getName());
            }
        })
                .flatMap(new Func1<PromoEvent, Observable<Action1<Activity>>>() {
                    @Override
                    public Observable<Action1<Activity>> call(PromoEvent promoEvent) {
                        mLogger.d(TAG, "checking handlers");
                        // Moves the counter and handler work off the io thread onto the single
                        // handler thread.
                        return checkEventHandler(promoEvent).subscribeOn(mHandlersScheduler);
                    }
                }));
    }

    @Override
    public void onDayEvent(int day) {
        mLogger.d(TAG, "onDayEvent days : " + day);

        // Both counters are overwritten with the given day rather than incremented; for example,
        // day 5 sets each to 5.
        mFactory
                .getForEvent(PromoConstants.DefaultEvents.OnDay)
                .set(day);

        mFactory
                .getDaysCounter()
                .set(day);
    }

    /**
     * The event counter is incremented before any promo is checked, so handlers see a count that
     * includes this event. Only the first promo in getPromos order that passes both checks yields
     * an action; the rest are not considered, and the result is empty when none pass.
     */
    final Observable<Action1<Activity>> checkEventHandler(final PromoEvent event) {

        Counter eventCounter = event.getCounter(mFactory);
        eventCounter.increment();

        mLogger.v(TAG, "counter for event : " + event.getName() + " equals " + eventCounter.get());

        for (final BasePromo promo : mPromos.getPromos()) {
            final Counter impressionsCounter = mFactory.getImpressionsCounter(promo.getPromoName());
            // A limit of -1 means no limit; with a limit of 3, two impressions pass and three do
            // not.
            boolean isImpressionsCounter = impressionsCounter.get() < promo.getTotalImpressionsLimit() || promo.getTotalImpressionsLimit() == -1;
            // A freshly created OnDay event is passed to checkHandlers along with the current
            // event.
            boolean isHandlersInTime = promo.checkHandlers(mFactory, event, PromoEvent.createEvent(PromoConstants.DefaultEvents.OnDay));

            mLogger.d(TAG, "for promo " + promo.getPromoName() +" isImpressionsCounter = " + isImpressionsCounter
                    + " isHandlersInTime = " + isHandlersInTime);

            if (isHandlersInTime && isImpressionsCounter) {

                return Observable.just(new Action1<Activity>() {
                    @Override
                    public void call(Activity activity) {

                        // Checked at show time on the UI thread, not when the promo was chosen, so
                        // a promo that appeared in between blocks this one.
                        if (mPromoShown.get()) {
                            mLogger.v(TAG, "can't show promo " + promo.getPromoName() + " , because other in front");
                            return;
                        }

                        mLogger.v(TAG, "going to show promo " + promo.getPromoName());

                        try {
                            // The interceptor is set on each show, so a later setAdapter for the
                            // same type applies from the next show; with no match the promo keeps
                            // whatever interceptor it already had.
                            if (mInterceptors.containsKey(promo.getPromoType())) {
                                mLogger.d(TAG, "found interceptor for promo : " + promo.getPromoName());
                                promo.setActionInterceptor(mInterceptors.get(promo.getPromoType()));
                            } else {
                                mLogger.d(TAG, "interceptor for promo : " + promo.getPromoName() + " not found");
                            }

                            promo.show(activity, impressionsCounter);
                        } catch (RuntimeException e) {
                            mLogger.e(TAG, " caught exception at promo showing");
                            mLogger.e(TAG, e);
                            // A failed show clears the flag so it does not keep blocking later
                            // promos.
                            mPromoShown.set(false);
                        }
                    }
                });
            }
        }

        return Observable.empty();
    }

    @Override
    public void setActionListener(BasePromo.PromoActionListener listener) {
        mLogger.d(TAG, "addActionListener");
        // Replaces any earlier listener; only one external listener is held.
        this.mActionListener = listener;
    }

    @Override
    public void setAdapter(PromoConstants.PromoType type, PromoActionInterceptor interceptor) {
        mLogger.d(TAG, "setAdapter for promo : " + type.getName());
        // A second interceptor for the same type replaces the first.
        mInterceptors.put(type, interceptor);
    }

    @Override
    public Observable<List<BasePromo>> getPromosForEvent(final String eventName) {
        // The scan runs again on each subscription and emits one list then completes; the break
        // adds each matching promo only once, in getPromos order.
        return Observable.create(new Observable.OnSubscribe<List<BasePromo>>() {
            @Override
            public void call(Subscriber<? super List<BasePromo>> subscriber) {
                List<BasePromo> result = new ArrayList<>();

                List<PromoEventHandler> handlers;
                for (BasePromo promo : mPromos.getPromos()) {
                    handlers = promo.getPromoHandlers();
                    for (PromoEventHandler handler : handlers) {
                        if (eventName.equals(handler.getEventName())) {
                            result.add(promo);
                            break;
                        }
                    }
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void setEventFilter(Func1<String, Boolean> filter) {
        // Applies to every event stream not yet subscribed, including ones waiting for a resumed
        // activity.
        mEventsFilter = filter;
    }

    @Override
    public void resetEventFilter() {
        mEventsFilter = DEFAULT_EVENTS_FILTER;
    }
}

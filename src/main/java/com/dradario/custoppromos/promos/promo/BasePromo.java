/*
 * Base for promos that holds one config and sends action events through the listener chain kept in
 * listeners. By default that chain is a ProxyActionListenerImpl that passes each event to its
 * registered listeners, the first of which is an internal PromoRenderer. An interceptor can take
 * its place while wrapping the original chain. show injects the activity and impression counter
 * into the renderer and then fires an impression; in the default chain this calls the subclass
 * handleShow and increments the counter. checkHandlers separately decides whether the promo is
 * eligible, using a total click limit and the config's event handlers.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.util.Log;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.PromoConstants;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.PromoEventHandler;
import com.dradario.custoppromos.promos.PromoActionInterceptor;
import com.dradario.custoppromos.promos.config.BasePromoConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the promo config and dispatches promo action events to its listeners
 */
public abstract class BasePromo<T extends BasePromoConfig> {

    public BasePromoConfig getPromoConfig() {
        return config;
    }

    /**
     * Facade for internal action listeners
     */
    public static abstract class ProxyActionListener extends PromoActionListener {
        public abstract void addActionListener(PromoActionListener listener);
    }

    /**
     * Promo name, type and analytics params
     */
    public static class PromoDetails {

        public PromoDetails(String name, PromoConstants.PromoType type, Map<String, String> params) {
            this.name = name;
            this.type = type;
            this.analyticParams = params;
        }

        public final String name;
        public final PromoConstants.PromoType type;
        private Map<String, String> analyticParams;

        public Map<String, String> getAnalyticParams() {
            return analyticParams;
        }
    }

    public static class EventDetails {
        public EventDetails(String tag, Boolean flagValue, boolean needsAnalytics) {
            this.tag = tag;
            this.flagValue = flagValue;
            this.needsAnalytics = needsAnalytics;
        }

        public final String tag;
        public final Boolean flagValue;
        public final boolean needsAnalytics;
    }

    public static abstract class PromoActionListener {
        public void onClick(BasePromoConfig promoDetails) {
            onEvent(new EventDetails("promo_click", false, true), promoDetails);
        }

        public void onCancel(BasePromoConfig promoDetails) {
            onEvent(new EventDetails("promo_closed", false, true), promoDetails);
        }

        public void onShow(BasePromoConfig promoDetails) {
            onEvent(new EventDetails("promo_impression", true, true), promoDetails);
        }

        public abstract void onEvent(EventDetails details, BasePromoConfig promoDetails);
    }

    private static final String TAG = "BasePromo";
    /**
     * Package-private so that subclasses in this package read typed fields such as the image URL
     * directly.
     */
    T config;

    /**
     * Field initializers run before this body, so listeners already holds a
     * ProxyActionListenerImpl when the renderer is added, which makes the renderer its first
     * listener.
     */
    BasePromo(T config) {
        this.config = config;
        mHandlerImpl = new PromoRenderer(this);
        listeners.addActionListener(mHandlerImpl);
    }


    /**
     * Changes the behaviour promo sending messages about actions/events
     *
     * @param interceptor - new behaviour listener
     */
    public void setActionInterceptor(PromoActionInterceptor interceptor) {
        // If an interceptor is already installed, the new one wraps that interceptor's wrapped
        // listener rather than the interceptor itself, so interceptors replace each other instead
        // of stacking.
        interceptor.setWrapped(listeners instanceof PromoActionInterceptor
                ? ((PromoActionInterceptor) listeners).getWrapped()
                : listeners);
        listeners = interceptor;
    }

    /**
     * Restores the listener wrapped by the current interceptor
     */
    final void resetActionInterceptor() {
        // Does nothing when no interceptor is installed, so repeated calls are harmless.
        PromoActionListener listener = listeners;
        if (listener instanceof PromoActionInterceptor) {
            listeners = ((PromoActionInterceptor) listener).getWrapped();
        }
    }

    public void addActionListener(PromoActionListener listener) {
        listeners.addActionListener(listener);
    }



    /**
     * @return details of type {@see PromoDetails}
     */
    protected PromoDetails getDetails() {
        return new PromoDetails(getPromoName(), getPromoType(), config.getAnalyticsParams());
    }

    /**
     * The renderer must be injected before the impression fires, because it reads the activity and
     * counter from these references while handling promo_impression.
     */
    public void show(Activity activity, Counter timesShownCnt) {
        mHandlerImpl.inject(activity, timesShownCnt);
        listeners.onShow(getPromoConfig());
    }

    /**
     * Checks the total click limit and the promo handlers against the given events,
     * combining the handler results by the promo handlers mode
     *
     * @param aUpsalesCounter counter to be used in event handling
     * @param eventCounters   relevant counter with event which happened
     * */
    public boolean checkHandlers(CounterFactory aUpsalesCounter, PromoEvent... eventCounters) {
        // A missing config makes the promo ineligible before any counter is touched.
        if (!isValid()) {
            return false;
        }

        PromoConstants.PromoHandlersMode mode = config.getPromoHandlersMode();
        List<PromoEventHandler> handlers = getPromoHandlers();
        if (handlers == null || handlers.isEmpty()) {
            return false;
        }


        //First of all we need to check total click limit, -1 means no limit
        Counter counter = aUpsalesCounter.getClicksCounter(getPromoName());
        int value = counter.get();
        int limit = config.getTotalClickLimit();

        // Example: with limit 3 and a click counter at 3, the check returns false; with limit -1
        // the check is skipped.
        if (limit != -1) {
            if (value >= limit) {
                Log.d("BasePromo", "clickCounter out of totalClickLimit");
                return false;
            }
        }

        // Stays null until a handler actually matches an event, which lets the final line tell
        // "nothing matched" apart from a real result.
        Boolean result = null;
        for (PromoEventHandler handler : handlers) {
            for (PromoEvent handlerCounter : eventCounters) {

                // Event names are compared case-insensitively, and only matching handler and event
                // pairs are checked; every other pair is skipped.
                if (handlerCounter.getName().equalsIgnoreCase(handler.mEventName)) {
                    counter = handlerCounter.getCounter(aUpsalesCounter);
                    result = handler.check(handlerCounter.getName(), counter);
                    Log.d("Promo", "Name = " + getPromoName()
                            + "\nchecking that " + handlerCounter.getName()
                            + "\nwith current counter = " + counter.get()
                            + "\n" + handler.mEventComparator.getName()
                            + " : " + handler.mImpressionIndex);
                    // Or returns on the first true, and And returns on the first false. Otherwise
                    // the loops continue, and result ends up holding the last checked value.
                    switch (mode) {
                        case Or:
                            if (result) {
                                return true;
                            }
                            break;
                        case And:
                            if (!result) {
                                return false;
                            }
                            break;
                    }
                }
            }

        }

        // After the loops, Or mode has met no true and returns false. And mode returns true only
        // if at least one check ran and none failed; for example, no matching events returns
        // false.
        return mode == PromoConstants.PromoHandlersMode.And && result != null;
    }

    private boolean isValid() {
        return config != null;
    }

    public String getPromoName() {
        return config.getPromoName();
    }

    public List<PromoEventHandler> getPromoHandlers() {
        return config.getPromoHandlers();
    }

    public int getTotalImpressionsLimit() {
        return config.getTotalImpressionsLimit();
    }

    public PromoConstants.PromoHandlersMode getPromoHandlersMode() {
        return config.getPromoHandlersMode();
    }

    public PromoConstants.PromoType getPromoType() {
        return config.getPromoType();
    }

    /**
     * Default listener that performs the actual display on impression and drops any interceptor
     * once a non-impression event with a false flag arrives.
     */
    static class PromoRenderer extends PromoActionListener {
        final BasePromo promo;

        PromoRenderer(BasePromo promo) {
            this.promo = promo;
        }

        @Override
        public void onEvent(EventDetails details, BasePromoConfig promoDetails) {
            Log.d("PromoLib renderer:", "for Promo : " + promo.getPromoName() + "onEvent : " + details.tag);
            switch (details.tag) {
                case "promo_impression": {
                    final Activity activity = mActivityRef.get();
                    Counter cnt = mCounterRef.get();
                    if (activity != null && cnt != null) {
                        Log.d("PromoLib", "handling Show Event");
                        // handleShow receives the count before this impression, so a counter at 2
                        // passes 2 and then becomes 3. If either reference has been collected,
                        // neither the show nor the increment happens.
                        promo.handleShow(activity, cnt.get());
                        cnt.increment();
                    } else {
                        Log.w("PromoLib", "weak references have leaked");
                    }
                    break;
                }
                default:
                    Log.d("PromoLib", "going to process : " + details);
                    // Click, close and remove-ads events carry false, so any of them restores the
                    // chain that the interceptor wrapped.
                    if (details.flagValue == false) {
                        promo.resetActionInterceptor();
                    }
                    break;
            }
        }

        /**
         * Held weakly so the renderer does not keep the activity or the counter alive between
         * shows.
         */
        WeakReference<Activity> mActivityRef;
        WeakReference<Counter> mCounterRef;

        public void inject(Activity activity, Counter count) {
            mActivityRef = new WeakReference<>(activity);
            mCounterRef = new WeakReference<>(count);
        }
    }

    /**
     * Dispatches each event to its listeners in the order they were added; a listener added twice
     * receives the event twice.
     */
    static class ProxyActionListenerImpl extends BasePromo.ProxyActionListener {

        List<PromoActionListener> mActionListeners = new ArrayList<>();
        final BasePromo promo;

        ProxyActionListenerImpl(BasePromo promo) {
            this.promo = promo;
        }

        @Override
        public void onEvent(EventDetails details, BasePromoConfig promoDetails) {
            for (PromoActionListener l : mActionListeners) {
                l.onEvent(details, promoDetails);
            }
        }

        @Override
        public void addActionListener(PromoActionListener listener) {
            mActionListeners.add(listener);
        }
    }


    protected abstract void handleShow(Activity activity, int showTimes);

    private PromoRenderer mHandlerImpl;
    /**
     * Package-private so that subclasses in this package fire click, cancel and other events
     * through whatever chain is currently installed.
     */
    ProxyActionListener listeners = new ProxyActionListenerImpl(this);
}

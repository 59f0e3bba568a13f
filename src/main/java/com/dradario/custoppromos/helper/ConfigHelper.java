/*
 * Serves as one app-wide entry point that builds a pipeline of configuration, segments, features
 * and promos modules, loads it when the first activity is created, and hands promo calls on to the
 * promos module's controller once that controller exists. Readiness is held in BehaviorSubjects.
 * mParsingCompletion keeps the latest load result, and each accessor flatMaps it into one module's
 * output, or into an error if loading failed, so callers that arrive before or after loading see
 * the same outcome. Events also wait on promoEventsLatch, which the caller's initialization
 * observable feeds. App foreground and background changes become promo events and drive a session
 * timer whose timeout comes from the promotions feature.
 */
package com.dradario.custoppromos.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dradario.custoppromos.AppState;
import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.Module;
import com.dradario.custoppromos.ModulesPipe;
import com.dradario.custoppromos.PromoConstants.DefaultEvents;
import com.dradario.custoppromos.PromoConstants.PromoType;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.compat.EmptyActivityLifecycleCallbacks;
import com.dradario.custoppromos.compat.modules.ConditionsProvider;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.compat.modules.features.ActivePromos;
import com.dradario.custoppromos.configure.ConfigurationModule;
import com.dradario.custoppromos.exceptions.ModuleNotFoundException;
import com.dradario.custoppromos.features.FeaturesModule;
import com.dradario.custoppromos.helper.validators.IabFeatureValidator;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.promos.PromoActionInterceptor;
import com.dradario.custoppromos.promos.PromoController;
import com.dradario.custoppromos.promos.PromosModule;
import com.dradario.custoppromos.promos.promo.BasePromo;
import com.dradario.custoppromos.promos.promo.BasePromo.PromoActionListener;
import com.dradario.custoppromos.rxbinding.ActivityState;
import com.dradario.custoppromos.rxbinding.AppStateObservable;
import com.dradario.custoppromos.segments.SegmentsModule;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.List;
import java.util.concurrent.Future;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

/**
 * Each PromoController method here waits for the real controller produced by PromosModule and then
 * calls that controller, so callers can use it before the config has loaded.
 */
public class ConfigHelper implements PromoController {
    /**
     * Session timeout in minutes, used when the promotions feature cannot be read.
     */
    private static final int DEFAULT_SESSION_TIMEOUT = 5;
    /**
     * Set once by instance and never cleared, so the first builder passed in decides the modules
     * and manager.
     */
    private static ConfigHelper mInstance;
    final ConfigManager mManager;
    private static final String TAG = "ConfigHelper";
    Logger mLogger;
    /**
     * Kept so that a new state source can unsubscribe the previous one, leaving only one source to
     * raise foreground and background events.
     */
    private Subscription mAppStateSubscription;
    /**
     * Stays null until the activity listener reports CREATED, and is replaced each time it does.
     */
    CompositeSubscription mSubscriptions;

    /**
     * Observable with builded features map {@link FeaturesProvider}
     */
    private BehaviorSubject<FeaturesProvider> mFeatures = BehaviorSubject.create();

    /**
     * Latch that sends something only if stuff arrived
     */
    BehaviorSubject<Void> promoEventsLatch = BehaviorSubject.create();

    /**
     * Latch that sends something only if stuff parsed
     */
    BehaviorSubject<Boolean> mParsingCompletion = BehaviorSubject.create();


    /**
     * Calls after the first return the existing instance and ignore both arguments.
     */
    public static ConfigHelper instance(ConfigManager.Builder builder, Observable<Void> initialization) {
        if (mInstance == null) {
            // Module order here is the order handed to the builder; getOutput later fetches each
            // module's result by its class.
            ModulesPipe pipe = ModulesPipe.create(new ConfigurationModule())
                    .with(new SegmentsModule())
                    .with(new FeaturesModule().validateWith(new IabFeatureValidator()))
                    .with(new PromosModule())
                    .build();

            // The pipe built here replaces whatever modules the caller set on the builder.
            ConfigManager manager = builder.modules(pipe).build();
            mInstance = new ConfigHelper(manager, initialization);
        }
        return mInstance;
    }

    public static ConfigHelper instance(ConfigManager.Builder builder) {
        // The default initialization signals readiness at once, so events are gated only on config
        // parsing.
        return instance(builder, Observable.create(new OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Emits a single value and never completes; the latch only needs one value for zip
                // to pair with a controller.
                subscriber.onNext(null);
            }
        }));
    }

    private ConfigHelper(ConfigManager manager, Observable<Void> initialization) {
        // Must run before anything else so the activity listener can create mSubscriptions on
        // CREATED.
        setAutoUnsubscribe(manager);

        mLogger = manager.getLogger();
        mManager = manager;

        // The caller's observable opens the event latch. If it errors, the latch errors too, and
        // later event deliveries through zip end in onError.
        initialization.subscribe(new Callback<Void>() {
            @Override
            public void onError(Throwable e) {
                promoEventsLatch.onError(e);
            }

            @Override
            public void onNext(Void aVoid) {
                promoEventsLatch.onNext(aVoid);
            }
        });

        // The context must be an Application, because the cast fails otherwise and lifecycle
        // callbacks are registered on it.
        Application app = (Application) manager.getDependencies().getContext();
        app.registerActivityLifecycleCallbacks(new EventActivityCallbacks(this));

        // The first state the observable emits is dropped, so only the changes after it are turned
        // into foreground or background events.
        setAppStateController(AppStateObservable.ownImpl(app, mLogger).skip(1));

        // Subscribed in the constructor, before loadConfig can run, so mFeatures receives the
        // provider as soon as the first parse result arrives.
        subscribeToFeaturesHolder();
    }

    private void subscribeToFeaturesHolder() {
        // mFeatures acts as the observer here. It caches the latest FeaturesProvider for onFeature
        // and also takes on any error from the chain.
        getFeatureProvider().subscribe(mFeatures);
    }

    /**
     * Parsing results go to mParsingCompletion. A load error is logged and reported to
     * mParsingCompletion as false, so anyone waiting on it receives the pipeBroken error.
     */
    final void loadConfig() {
        // Every Boolean from the load is forwarded, so a later reload result replaces the cached
        // one for new subscribers.
        mManager.load()
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mLogger.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLogger.e(TAG,"onError " + e);
                        // A failure is passed on as the value false rather than as an error on the
                        // subject, so the subject stays open and getOutput turns false into
                        // pipeBroken.
                        mParsingCompletion.onNext(false);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mLogger.d(TAG, "onNext manager : " + mManager);
                        mParsingCompletion.onNext(aBoolean);
                    }
                });
    }

    private void setAutoUnsubscribe(ConfigManager manager) {
        // Ties mSubscriptions to the lifecycle the manager reports: it is released on DESTROYED
        // and recreated on CREATED. Other states are ignored.
        manager.getDependencies().getActivityListener()
                .subscribe(new rx.functions.Action1<ActivityState>() {
                    @Override
                    public void call(ActivityState state) {
                        switch (state.state) {
                            case DESTROYED:
                                mLogger.d(TAG, "release subscription");
                                mSubscriptions.unsubscribe();
                                break;
                            case CREATED:
                                mLogger.d(TAG,"fromLibrary new subscription");
                                mSubscriptions = new CompositeSubscription();
                        }
                    }
                });
    }

    /**
     * Turns only FOREGROUND and BACKGROUND into promo events. onEvent then starts a session check
     * or resets the session time for these events.
     */
    public void setAppStateController(Observable<AppState> stateObservable) {
        setAppStateController(stateObservable, new rx.functions.Action1<AppState>() {
            @Override
            public void call(AppState appState) {
                switch (appState) {
                    case FOREGROUND:
                        onEvent(DefaultEvents.OnEnterForeground.obtain());
                        break;
                    case BACKGROUND:
                        onEvent(DefaultEvents.OnEnterBackground.obtain());
                        break;
                }
            }
        });
    }

    /**
     * Unsubscribes the previous source first, so switching sources never raises duplicate events.
     */
    public void setAppStateController(Observable<AppState> stateObservable, rx.functions.Action1<AppState> onStateChanged) {
        if (mAppStateSubscription != null) {
            mAppStateSubscription.unsubscribe();
        }

        mAppStateSubscription = stateObservable.subscribe(onStateChanged);
    }

    /**
     * Reads the session timeout from the first value of the promotions feature. If that feature is
     * absent or the pipe broke, the 5-minute default is used instead.
     */
    private void checkSession(final Context context) {
        onFeature("promotions", ActivePromos.class).first().subscribe(new Callback<ActivePromos>() {
            @Override
            public void onError(Throwable e) {
                throwEventIfExpired(context, DEFAULT_SESSION_TIMEOUT);
            }

            @Override
            public void onNext(ActivePromos promoType) {
                throwEventIfExpired(context, promoType.getSessionTimeout());
            }
        });
    }

    /**
     * The timeout is converted to milliseconds before the check, so 5 minutes becomes 5 * 60 *
     * 1000 = 300000. OnSession is neither a resume nor a background event, so sending it does not
     * start another session check.
     */
    final void throwEventIfExpired(Context context, int sessionTimeout) {
        // timeout is given in minutes
        if (UserOptionsUtil.isSessionExpired(context, sessionTimeout * 60 * 1000)) {
            mLogger.d(TAG,"sessionExpired");
            onEvent(DefaultEvents.OnSession.obtain());
        }
    }

    private Observable<FeaturesProvider> getFeatureProvider() {
        // Waits on the parse result and maps it to FeaturesModule's output. A false or missing
        // module becomes an error instead.
        return mParsingCompletion.flatMap(this.<FeaturesProvider>getOutput(FeaturesModule.class)).doOnNext(new rx.functions.Action1<FeaturesProvider>() {
            @Override
            public void call(FeaturesProvider featuresProvider) {
                mLogger.d(TAG, "FeaturesProvider received : " + featuresProvider);
            }
        });
    }

    /**
     * A raw error observable, so each flatMap over mParsingCompletion fails with the same message
     * when loading failed.
     */
    final Observable pipeBroken() {
        return Observable.error(new IllegalStateException("ModulesPipe broken, see logs for details"));
    }

    /**
     * Builds the flatMap step shared by the three accessors. true looks up the module's output in
     * the manager, and ModuleNotFoundException becomes an error emission rather than a thrown
     * exception. false becomes pipeBroken.
     */
    private <T> Func1<Boolean, Observable<T>> getOutput(final Class<? extends Module<?, T, ?>> moduleClass) {
        return new Func1<Boolean, Observable<T>>() {
            @Override
            public Observable call(Boolean parsingCompletion) {
                if (parsingCompletion) {
                    try {
                        return Observable.just(mManager.getModuleOutput(moduleClass));
                    } catch (ModuleNotFoundException e) {
                        return Observable.error(e);
                    }
                } else {
                    return pipeBroken();
                }
            }
        };
    }

    /**
     * @return observable that emits whether config parsing completed successfully
     */
    public Observable<Boolean> getInitializeObservable() {
        // Callers see the latest parse result at once if one exists, because the subject replays
        // it.
        return mParsingCompletion.asObservable();
    }

    private Observable<PromoController> getPromosController() {
        return mParsingCompletion.flatMap(this.<PromoController>getOutput(PromosModule.class)).doOnNext(new rx.functions.Action1<PromoController>() {
            @Override
            public void call(PromoController promoController) {
                mLogger.d(TAG, "PromoController received : " + promoController);
            }
        });
    }

    private Observable<ConditionsProvider> getConditionProvider() {
        return mParsingCompletion.flatMap(this.<ConditionsProvider>getOutput(SegmentsModule.class)).doOnNext(new rx.functions.Action1<ConditionsProvider>() {
            @Override
            public void call(ConditionsProvider conditionsProvider) {
                mLogger.d(TAG, "ConditionProvider received : " + conditionsProvider);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEvent(final PromoEvent event) {
        // Only the first controller that zip delivers receives the event, so each call hands the
        // event over exactly once after both the latch and parsing are ready.
        getPromoControllerWithLatch().first().subscribe(new Callback<PromoController>() {
            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    mLogger.e(TAG, "Error occurred when trying to handle event");
                }
            }

            @Override
            public void onNext(PromoController promoController) {
                promoController.onEvent(event);
            }
        });

        // Launch and return to foreground both count as resuming, and either one can start a new
        // session. Going to background restarts the session clock.
        boolean isResumed = DefaultEvents.OnLaunch.getName().equals(event.getName())
                || DefaultEvents.OnEnterForeground.getName().equals(event.getName());

        boolean stopped = DefaultEvents.OnEnterBackground.getName().equals(event.getName());

        Context context = mManager.getDependencies().getContext();
        if (isResumed) {
            // The session check runs right away, separately from the delivery above, which may
            // still be waiting on the latch or on parsing.
            checkSession(context);
        } else if (stopped) {
            mLogger.d(TAG, "reset of session...");
            UserOptionsUtil.resetSessionTime(context);
        }
    }

    private Observable<PromoController> getPromoControllerWithLatch() {
        // zip pairs the latch's cached value with the controller, so nothing is delivered until
        // both have emitted. The latch value itself is thrown away.
        return Observable.zip(promoEventsLatch, getPromosController(), new Func2<Void, PromoController, PromoController>() {
            @Override
            public PromoController call(Void aVoid, PromoController promoController) {
                return promoController;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDayEvent(final int daysAfterInstall) {
        // Unlike onEvent, this does not take only the first pair, so every pair zip forms delivers
        // the day count again.
        getPromoControllerWithLatch().subscribe(new Callback<PromoController>() {
            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    mLogger.e(TAG, "Error occurred when trying to handle onDayEvent");
                }
            }

            @Override
            public void onNext(PromoController promoController) {
                promoController.onDayEvent(daysAfterInstall);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setActionListener(final PromoActionListener listener) {
        waitForPromoController("addActionListener", new rx.functions.Action1<PromoController>() {
            @Override
            public void call(PromoController promoController) {
                promoController.setActionListener(listener);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAdapter(final PromoType type, final PromoActionInterceptor interceptor) {
        waitForPromoController("setAdapter", new rx.functions.Action1<PromoController>() {
            @Override
            public void call(PromoController promoController) {
                promoController.setAdapter(type, interceptor);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<BasePromo>> getPromosForEvent(final String event) {
        // Waits only for parsing, not for the latch. A new controller emission runs the query
        // again on that controller.
        return getPromosController().flatMap(new Func1<PromoController, Observable<List<BasePromo>>>() {
            @Override
            public Observable<List<BasePromo>> call(PromoController promoController) {
                return promoController.getPromosForEvent(event);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEventFilter(final Func1<String, Boolean> filterFun) {
        waitForPromoController("setEventFilter", new rx.functions.Action1<PromoController>() {
            @Override
            public void call(PromoController promoController) {
                promoController.setEventFilter(filterFun);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetEventFilter() {
        waitForPromoController("resetEventFilter", new rx.functions.Action1<PromoController>() {
            @Override
            public void call(PromoController promoController) {
                promoController.resetEventFilter();
            }
        });
    }

    /**
     * Wraps the message in an IllegalStateException as an error observable. onFeature uses it for
     * missing features.
     */
    static Observable illegalStateWithMessage(String message) {
        return Observable.error(new IllegalStateException(message));
    }

    /**
     * Runs the action on the first controller only after parsing, with no wait on the latch. A
     * failure is logged with the action name and the action is skipped.
     */
    private void waitForPromoController(final String actionType, final rx.functions.Action1<PromoController> actionWithController) {
        getPromosController().first().subscribe(new Callback<PromoController>() {
            @Override
            public void onError(Throwable e) {
                mLogger.e(TAG, "Can't get PromoController when trying to handle " + actionType);
                if (e != null) {
                    mLogger.e(TAG, e);
                }
            }

            @Override
            public void onNext(PromoController promoController) {
                actionWithController.call(promoController);
            }
        });
    }

    public <T> Observable<T> onFeature(final String name, final Class<T> clazz) {
        // Each FeaturesProvider cached in mFeatures is checked for the name. A missing feature
        // becomes an IllegalStateException error instead of a null value.
        return mFeatures.flatMap(new Func1<FeaturesProvider, Observable<T>>() {
            @Override
            public Observable call(FeaturesProvider featuresProvider) {
                if (featuresProvider.containsFeature(name)) {
                    return Observable.just(featuresProvider.get(name).as(clazz));
                } else {
                    return illegalStateWithMessage("Json doesn't contain feature : " + name);
                }
            }
        });
    }

    public <T> Future<T> getFeature(String name, Class<T> clazz) {
        // The Future completes with the first matching feature, or fails with the onFeature error.
        // Calling get blocks until features have been parsed.
        return rx.observables.BlockingObservable.from(
                onFeature(name, clazz).first()
        ).toFuture();
    }

    public Subscription onSegments(Callback<ConditionsProvider> callback) {
        // Returns the Subscription, so the caller decides when to stop receiving condition
        // providers.
        return getConditionProvider().subscribe(callback);
    }

    /**
     * Registered once on the Application, so its flag ensures the startup sequence runs on the
     * first created activity only.
     */
    private class EventActivityCallbacks extends EmptyActivityLifecycleCallbacks {
        private final ConfigHelper configHelper;
        private boolean mActivityShown;

        EventActivityCallbacks(ConfigHelper helper) {
            super();
            configHelper = helper;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            super.onActivityCreated(activity, bundle);

            if (!mActivityShown) {
                mActivityShown = true;
                // Loading starts before the launch and day events, which wait through the
                // BehaviorSubjects, so they are delivered once parsing reports success.
                configHelper.loadConfig();

                configHelper.onEvent(DefaultEvents.OnLaunch.obtain());

                // The day count is computed on each first launch of the process and sent through
                // the latched controller path.
                int daysAfterInstall = UserOptionsUtil.getDaysAfterInstall(activity);
                configHelper.onDayEvent(daysAfterInstall);
            }
        }
    }
}

/*
 * Connects a config loader to a modules pipe. load() asks the loader for a config, the loader
 * answers through the listener callbacks, and each answer goes into the pipe; the pipe's
 * completion stream becomes a success flag, saving network ETags on the way, while successful
 * results are cached under the config name. The nested Builder gathers options with defaults,
 * builds the dependencies provider, creates an OkHttp loader when none was given, wires a retrying
 * error strategy into the pipe and sets loader and modules on the manager, which load() needs.
 * isDebug is static, so all instances share it.
 */
package com.dradario.custoppromos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dradario.custoppromos.compat.ErrorStrategyWithRetry;
import com.dradario.custoppromos.compat.LoggerWithMode;
import com.dradario.custoppromos.configure.PurchaseDescr;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.di.DependenciesProviderImpl;
import com.dradario.custoppromos.exceptions.ModuleNotFoundException;
import com.dradario.custoppromos.loader.ConfigLoader;
import com.dradario.custoppromos.loader.ConfigLoaderListener;
import com.dradario.custoppromos.loader.fastnetworking.OkHttpConfigLoader;
import com.dradario.custoppromos.loader.localization.EtagStore;
import com.dradario.custoppromos.logger.Analytics;
import com.dradario.custoppromos.logger.LoadingAnalyticsKt;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.logger.PromoAnalytics;
import com.dradario.custoppromos.rxbinding.ActivityObservable;
import com.dradario.custoppromos.rxbinding.ActivityState;
import com.dradario.custoppromos.utils.CollectionsUtils;

import java.util.Collections;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.Observable;
import rx.schedulers.Schedulers;

public class ConfigManager implements ConfigLoaderListener {
    private static final String TAG = "ConfigManager";

    private static final String CONFIG_FILE = "promos.json";
    private static final String VERSION_KEY = ConfigManager.class.getSimpleName() + ".AppVersion";
    private static final String ETAG_KEY = "Etag";

    /**
     * Static and written by every constructor, so it reflects the application of the most recently
     * constructed manager.
     */
    private static boolean isDebug = false;

    /**
     * Verbose mode is on exactly when debug mode is on.
     */
    public static boolean isVerboseMode() {
        if (isDebug) {
            return true;
        }
        return false;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the application flags, i.e. a debuggable build.
     */
    private boolean checkMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The postfix is passed to the loader as the build-type parameter in Builder.build().
     */
    public enum BuildType {
        GOOGLE("android"), AMAZON("amazon"), SAMSUNG("samsung");

        String postfix;

        BuildType(String postfix) {
            this.postfix = postfix;
        }
    }

    public enum LogLevel {DEBUG, VERBOSE, ERROR, SILENT}

    public enum PromoOrientation {LANDSCAPE, PORTRAIT, SENSOR}

    public enum PlatformType {
        TABLET("tablet"), PHONE("phone");
        private String platform;

        PlatformType(String platform) {
            this.platform = platform;
        }
    }

    /**
     * Package-private so the dependencies supplier created in Builder.build() can read it.
     */
    DependenciesProvider mDependencies;

    /**
     * Used as the cache key for successful configs; the Builder also hands the same name to the
     * default loader.
     */
    String mConfigName;

    private ConfigLoader mLoader;

    private ModulesPipe mModules;

    /**
     * Makes the start-of-parsing analytics event fire on the first update only.
     */
    private boolean isFirstUpdate = true;

    /**
     * Package-private so Builder.build() can share this same store with the default OkHttp loader.
     */
    EtagStore mEtagStore;

    ConfigManager(DependenciesProvider dependenciesProvider, String configName) {
        mDependencies = dependenciesProvider;
        isDebug = checkMode(mDependencies.getContext());
        mConfigName = configName;
        mEtagStore = new EtagStore(dependenciesProvider.getContext());
    }

    public DependenciesProvider getDependencies() {
        return mDependencies;
    }

    public Logger getLogger() {
        return mDependencies.getLogger();
    }

    private Context getContext() {
        return mDependencies.getContext();
    }

    public void setLoader(ConfigLoader loader) {
        mLoader = loader;
    }

    /**
     * The subscription is made here, not in load(), so caching runs for every completion the pipe
     * ever emits.
     */
    final void setModules(ModulesPipe modules) {
        mModules = modules;
        // Every successfully parsed config is cached on an io thread.
        mModules.getCompletion().filter(new Func1<ModuleData<?>, Boolean>() {
            @Override
            public Boolean call(ModuleData<?> moduleData) {
                return !moduleData.hasError();
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<ModuleData<?>>() {
            @Override
            public void call(ModuleData<?> moduleData) {
                mDependencies.getLogger().v(TAG, "source of config : " + moduleData.getResponse().getSource());
                // The copy keeps headers and json but tags the source as CACHE, so a config read
                // back from the cache reports where it came from.
                ConfigResponse cached = moduleData.response.copyWithSource(ConfigResponse.Source.CACHE);
                mDependencies.getLogger().d(TAG, "caching data : " + moduleData.getJSON().toString());
                mDependencies.getCache().put(mConfigName, cached);
            }
        });
    }

    /**
     * The loader is started when load() is called, not when the returned Observable is subscribed;
     * each completion maps to true for a parsed config and false for an error.
     */
    public Observable<Boolean> load() {
        startLoader();

        return mModules.getCompletion()
                .doOnNext(new Action1<ModuleData<?>>() {
                    @Override
                    public void call(ModuleData<?> moduleData) {
                        if (!moduleData.hasError()) {
                            ConfigResponse response = moduleData.response;
                            // Only network responses carry a fresh ETag; cache and default
                            // responses leave the stored ETag unchanged.
                            if (response.getSource() == ConfigResponse.Source.NETWORK) {
                                // get returns null when the header is absent, and that null is
                                // passed on to saveEtag.
                                String eTag = response.getHeaders().get(ETAG_KEY);
                                mDependencies.getLogger().d(TAG, "handling ETag : " + eTag);
                                // Saved together with the current locale language from
                                // getLanguage().
                                mEtagStore.saveEtag(eTag, getLanguage());
                            }
                        }
                    }
                })
                .map(new Func1<ModuleData<?>, Boolean>() {
                    @Override
                    public Boolean call(ModuleData<?> responseModuleData) {
                        boolean result = !responseModuleData.hasError();
                        String error = null;
                        if (!result) {
                            // An error can exist without an exception, e.g. a response whose json
                            // is null, so the message falls back to "undefined".
                            if (responseModuleData.getError() != null) {
                                error = responseModuleData.getError().getMessage();
                            } else {
                                error = "undefined";
                            }
                            mDependencies.getLogger().d(TAG, "parsing failed, error : " + error);
                        }
                        // On success the source is reported with a null error; on failure the
                        // source is null and only the error message is sent.
                        LoadingAnalyticsKt.sendEndParsingConfig(error == null ? responseModuleData.response.getSource() : null, error);
                        return result;
                    }
                }).doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mDependencies.getLogger().d(TAG, "load onNext : " + aBoolean);
                    }
                });
    }

    /**
     * Language code of the configuration's primary locale, such as "en".
     */
    final String getLanguage() {
        return mDependencies.getContext().getResources().getConfiguration().locale.getLanguage();
    }

    private void startLoader() {
        mLoader.updateConfig(this);
    }

    @Override
    public void onConfigUpdated(ConfigResponse configResponse) {
        // The response reaches the pipe before the start-parsing event is sent, and every update
        // is forwarded, not only the first.
        mModules.call(configResponse);
        if (isFirstUpdate) {
            LoadingAnalyticsKt.sendStartParsingConfig();
            isFirstUpdate = false;
        }
    }

    @Override
    public void onConfigUpdateFailed() {
        mDependencies.getLogger().e(TAG, "onConfigUpdateFailed");
        // The substitute response has no json and an exception, so hasError is true and load()
        // emits false for it.
        mModules.call(ConfigResponse.withError(ConfigResponse.Source.CACHE, new IllegalStateException("Can't get valid response")));
    }

    public <O> O getModuleOutput(Class<? extends Module> outputType) throws ModuleNotFoundException {
        return mModules.getModuleOutput(outputType);
    }

    /**
     * Rejecting null here keeps the Builder from ever holding a null Application.
     */
    public static Builder create(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Application can't be null!");
        }
        return new Builder(application);
    }


    public static class Builder {

        private static final Func1<Application, Observable<ActivityState>> DEFAULT_LIFECYCLE_PROVIDER = new Func1<Application, Observable<ActivityState>>() {
            @Override
            public final Observable<ActivityState> call(Application application) {
                return ActivityObservable.create(application);
            }
        };

        /**
         * Reports nothing as purchased: it ignores the descriptors and emits one empty set.
         */
        public static final Func1<Set<PurchaseDescr>, Observable<Set<String>>> DEFAULT_PURCHASE_PROVIDER = new Func1<Set<PurchaseDescr>, Observable<Set<String>>>() {
            @Override
            public final Observable<Set<String>> call(Set<PurchaseDescr> purchaseDescrs) {
                return Observable.just(Collections.<String>emptySet());
            }
        };

        // The first failed attempt falls back to the cache, later ones to the default config.
        private static final Func2<ConfigLoader, Integer, ConfigResponse> DEFAULT_ERROR_STRATEGY = new Func2<ConfigLoader, Integer, ConfigResponse>() {
            @Override
            public final ConfigResponse call(ConfigLoader loader, Integer failedAttempt) {
                // failedAttempt unboxes for the comparison, so attempt 1 gives cache-or-default
                // and attempt 2 or later gives the default.
                if (failedAttempt == 1) {
                    return loader.getCacheOrDefault();
                }
                return loader.getDefault();
            }
        };

        /**
         * Allows promos on every activity.
         */
        private static final Func1<Activity, Boolean> DEFAULT_ACTIVITY_PROMO_FILTER = new Func1<Activity, Boolean>() {
            @Override
            public final Boolean call(Activity activity) {
                return true;
            }
        };

        /**
         * Despite the prefix wording, a name matches when the activity's package name contains it
         * anywhere, e.g. "promo" matches "com.app.promo.ui" and also "com.promotion"; a null
         * activity, or no names at all, yields false.
         */
        private static Func1<Activity, Boolean> generatePromoActivityWhitelisted(final String... activities) {
            final Set<String> prefixes = CollectionsUtils.newHashSet(activities);
            return new Func1<Activity, Boolean>() {
                @Override
                public final Boolean call(Activity activity) {
                    if (activity == null) {
                        return false;
                    }

                    Class<? extends Activity> activityClass = activity.getClass();
                    String packageName = activityClass.getPackage().getName();

                    for (String prefix : prefixes) {
                        if (packageName.contains(prefix)) {
                            return true;
                        }
                    }
                    return false;
                }
            };
        }

        /**
         * EMPTY acts as a marker that build() replaces with an OkHttp loader.
         */
        private ConfigLoader mmLoader = ConfigLoader.EMPTY;

        private Application mmContext;
        /**
         * Passed to ErrorStrategyWithRetry in build().
         */
        private int mmRetryCount = 2;
        private LogLevel mmMode = LogLevel.VERBOSE;
        private BuildType mmType = BuildType.GOOGLE;
        private Analytics mmAnalytics = Analytics.EMPTY_IMPL;
        private Logger mmLogger = Logger.DEFAULT_ANDROID_IMPL;
        private PlatformType mmPlatformType = PlatformType.PHONE;
        private String mmConfigPath = CONFIG_FILE;
        private PromoOrientation mmPromoOrientation = PromoOrientation.SENSOR;
        private Func2<ConfigLoader, Integer, ConfigResponse> mmErrorHandler = DEFAULT_ERROR_STRATEGY;
        private Func1<Activity, Boolean> mmActivityPromoFilter = DEFAULT_ACTIVITY_PROMO_FILTER;
        private Func1<Set<PurchaseDescr>, Observable<Set<String>>> mmPurchasedProvider = DEFAULT_PURCHASE_PROVIDER;
        /**
         * Handed to the loader's setTimeout in build().
         */
        private long mmTimeout = 5;
        private ModulesPipe mmModules = ModulesPipe.EMPTY;
        private Func1<Application, Observable<ActivityState>> mmLifecycleProvider = DEFAULT_LIFECYCLE_PROVIDER;
        private String mmCustomUrl = "";

        Builder(Application context) {
            mmContext = context;
        }

        public Builder logLevel(LogLevel mode) {
            mmMode = mode;
            return this;
        }

        public Builder loader(ConfigLoader loader) {
            mmLoader = loader;
            return this;
        }

        public Builder retryCount(int count) {
            mmRetryCount = count;
            return this;
        }

        public Builder promoOrientation(PromoOrientation orientation) {
            mmPromoOrientation = orientation;
            return this;
        }

        public Builder activityFilter(Func1<Activity, Boolean> filter) {
            mmActivityPromoFilter = filter;
            return this;
        }

        /**
         * Shares a field with activityFilter, so whichever of the two is called last decides the
         * filter.
         */
        public Builder promoActivities(String... activities) {
            mmActivityPromoFilter = generatePromoActivityWhitelisted(activities);
            return this;
        }

        public Builder errorStrategy(Func2<ConfigLoader, Integer, ConfigResponse> strategy) {
            mmErrorHandler = strategy;
            return this;
        }

        public Builder buildType(BuildType build) {
            mmType = build;
            return this;
        }

        public Builder configName(String name) {
            mmConfigPath = name;
            return this;
        }

        /**
         * The implementation is injected into PromoAnalytics at once, so it takes effect even if
         * build() is never called.
         */
        public Builder analytics(Analytics analytics) {
            mmAnalytics = analytics;
            PromoAnalytics.injectImpl(mmAnalytics);
            return this;
        }

        public Builder timeout(long timeout) {
            mmTimeout = timeout;
            return this;
        }

        public Builder lifecycle(Func1<Application, Observable<ActivityState>> lifecycle) {
            mmLifecycleProvider = lifecycle;
            return this;
        }

        public Builder modules(ModulesPipe modules) {
            mmModules = modules;
            return this;
        }

        public Builder purchaseProvider(Func1<Set<PurchaseDescr>, Observable<Set<String>>> provider) {
            mmPurchasedProvider = provider;
            return this;
        }

        public Builder logger(Logger logger) {
            mmLogger = logger;
            return this;
        }

        public Builder platform(PlatformType platform) {
            mmPlatformType = platform;
            return this;
        }

        public Builder customUrl(String customUrl) {
            this.mmCustomUrl = customUrl;
            return this;
        }

        /**
         * Applies the chosen LogLevel through LoggerWithMode; only the dependencies provider gets
         * the wrapped logger.
         */
        private static Logger wrap(Logger logger, LogLevel level) {
            return new LoggerWithMode(level, logger);
        }

        public ConfigManager build() {
            // A BehaviorSubject keeps the latest activity state for late subscribers, and
            // subscribing here starts lifecycle tracking at build time.
            final BehaviorSubject<ActivityState> activitySubject = BehaviorSubject.create();
            mmLifecycleProvider.call(mmContext).subscribe(activitySubject);

            DependenciesProvider dependenciesProvider = new DependenciesProviderImpl(mmContext, mmAnalytics, wrap(mmLogger, mmMode),
                    mmPromoOrientation, mmPlatformType, activitySubject,
                    mmPurchasedProvider, mmActivityPromoFilter);

            // The manager is created before the loader so its EtagStore can be shared with the
            // default loader.
            final ConfigManager manager = new ConfigManager(dependenciesProvider, mmConfigPath);

            // Identity comparison with the marker: only when loader() was not called does the
            // default OkHttp loader replace it, and it gets the unwrapped logger.
            if (mmLoader == ConfigLoader.EMPTY) {
                mmLoader = new OkHttpConfigLoader(mmContext, mmConfigPath, dependenciesProvider.getCache(), manager.mEtagStore, mmLogger, mmCustomUrl);
            }

            // Package name, build-type postfix and app version name parameterise the loader.
            mmLoader.setConfigParams(getPackageName(mmContext), mmType.postfix, getVersion());
            mmLoader.setTimeout(mmTimeout);

            // The strategy gets the manager and loader together with the failure handler and retry
            // count, and the pipe uses it as its error policy.
            ErrorStrategyWithRetry strategy = new ErrorStrategyWithRetry(manager, mmLoader, mmErrorHandler, mmRetryCount);

            mmModules.setErrorPolicy(strategy);
            // Dependencies are supplied lazily, read from the manager each time the pipe asks.
            mmModules.setDependenciesImpl(new Func0<DependenciesProvider>() {
                @Override
                public final DependenciesProvider call() {
                    return manager.mDependencies;
                }
            });

            // Both setters must run before load(); setModules also starts the caching
            // subscription.
            manager.setLoader(mmLoader);
            manager.setModules(mmModules);
            return manager;
        }

        /**
         * Returns the installed package's versionName, or "undefined" when the package manager
         * cannot find the package.
         */
        public String getVersion() {
            String packageName = getPackageName(mmContext);
            try {
                return mmContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "undefined";
            }
        }
    }
}

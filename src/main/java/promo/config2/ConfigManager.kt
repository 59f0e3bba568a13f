/*
 * Loads a remote promo config, parses it through a chain of module parsers and reports the outcome
 * as a stream of load results. getConfigObservable starts a load with this manager as the
 * listener, and onSuccess or onFailure then pushes a ConfigResponse into modulesPipe. Parsed
 * output from that pipe goes two ways: successful network results are cached in
 * trackingController, and the output seen by callers saves the ETag, reports analytics and maps
 * each item to a ConfigLoadResult. The init block must build appComponent first, then
 * configLoader, then modulesPipe, because each step reads what the one before it produced.
 */
package promo.config2

import android.app.Application
import android.content.Context

import analytics3.ConfigEventTracker

import app.activity.LevelLogger
import app.activity.RetryPredicate
import app.analytics6.EventSender
import app.config2.DeviceType
import app.config2.LogLevel
import app.config2.Orientation
import app.config3.OkHttpConfigLoader
import app.di2.AppComponent
import app.di2.AppComponentImpl
import app.etag.EtagStore
import json.exception.ModuleNotFoundException as ModuleException
import app.lifecycle2.ActivityObservable
import app.lifecycle2.ActivityEvent as ActivityState
import app.loader.ConfigLoadListener
import app.loader.ConfigLoadResult
import app.loader.ConfigLoader
import app.loader.ConfigRequestFactory
import app.modules.Module
import app.modules.ModuleData
import app.modules.ModulesPipe
import app.promo4.KeyedItem
import app.promo4.PromoModule
import app.promos.CampaignParser
import app.promos.FeaturesParser
import app.promos.InAppParser
import app.promos.InAppsData
import app.resolver.UserInfoResolver

import ads.params.EmptyParamsProvider
import ads.params.ParamsProvider

import billing.BillingController

import com.dradario.custompromos.loader.ConfigResponse

import lanvitec.placement.LanviTecListener

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import java.util.concurrent.Callable

import logging.DefaultLogger
import logging.Logger2

import io.reactivex.Observable

import io.reactivex.subjects.BehaviorSubject

class ConfigManager(
    context: Application,
    configUrl: String,
    analyticsSender: EventSender,
    billingController: BillingController,
    lanviTec: LanviTecListener,
    featuresToParse: List<KeyedItem> = mutableListOf(),
    val logger: Logger2 = DefaultLogger(),
    loadConfigImmediately: Boolean = false,
    private val defaultConfigAssetFilePath: String = "data/promos.json",
    logLevel: LogLevel = LogLevel.VERBOSE,
    retryCount: Int = 2,
    customDeviceType: DeviceType? = null,
    promoOrientation: Orientation = Orientation.SENSOR,
    errorHandler: (ConfigLoader, Int) -> ConfigResponse = DefaultErrorHandler,
    configLoadTimeoutSec: Long = 5,
    lifecycleProvider: (Application) -> Observable<ActivityState> = DefaultLifecycleProvider,
    userPropertiesProvider: ParamsProvider = EmptyParamsProvider(),
    customUserInfoResolver: UserInfoResolver? = null
) : ConfigLoadListener {

    /**
     * Exposed exactly as passed in; the default is an empty list.
     */
    val features = featuresToParse
    val isLoadConfigImmediately = loadConfigImmediately
    private val etagCache = EtagStore(context)
    private val prefs = PromoModule.createPromoJson()
    /**
     * Stays true until the first onSuccess, so that reportParsingStarted fires once per manager
     * and never on a failure.
     */
    private var firstLoad = true
    private val analyticsTracker: ConfigEventTracker

    val appComponent: AppComponent
    private val configLoader: ConfigLoader
    private val modulesPipe: ModulesPipe<InAppsData>

    init {
        // A BehaviorSubject replays the latest activity event to anyone who subscribes later, so
        // appComponent sees the current state even if it subscribes after lifecycle events have
        // arrived.
        val activitySender = BehaviorSubject.create<ActivityState>()
        // Any exception thrown while subscribing to the provider is rethrown as
        // IllegalStateException with the original as its cause, which makes construction fail.
        try {
            lifecycleProvider(context).subscribe(activitySender)
        } catch (e: Exception) {
            throw IllegalStateException("Exception occurred in lifecycle provider e: $e", e)
        }
        analyticsTracker = ConfigEventTracker(analyticsSender)
        // This must be assigned before the two create calls below, since both read appComponent's
        // deviceInfo, appInfo, trackingController and logger.
        appComponent = AppComponentImpl(
            customDeviceType = customDeviceType,
            activityStateProvider = activitySender,
            context = context,
            analyticsSender = analyticsSender,
            logger = LevelLogger(minLevel = logLevel, logger = logger),
            promoOrientation = promoOrientation,
            billingController = billingController,
            userProperties = userPropertiesProvider,
            lanviTec = lanviTec,
            customUserInfoResolver = customUserInfoResolver
        )

        configLoader = createConfigLoader(context, logger, configUrl, configLoadTimeoutSec)
        // Must run after configLoader is assigned, because RetryPredicate in createModulesPipe
        // receives configLoader.
        modulesPipe = createModulesPipe(logger, errorHandler, retryCount)
    }

    /**
     * The same prefs parser is shared by the loader, the request factory and the parsers.
     * trackingController is passed as the loader's cache, and the pipe writes network configs to
     * that same store under defaultConfigAssetFilePath.
     */
    private fun createConfigLoader(context: Context, logger: Logger2, configUrl: String, configLoadTimeoutSec: Long): ConfigLoader {
        val configLoader = OkHttpConfigLoader(context = context,
            jsonParser = prefs,
            deviceInfoResolver = appComponent.deviceInfo,

            configAssetFilePath = defaultConfigAssetFilePath,
            loadTimeoutSec = configLoadTimeoutSec,

            cache = appComponent.trackingController,
            etagStore = etagCache,
            logger = logger,
            url = configUrl,
            configRequestDataProvider = ConfigRequestFactory(appComponent.userInfoResolver,
                appComponent.appInfo,
                appComponent.deviceInfo,
                appComponent.userProperties,
                prefs),
            configAnalyticsSender = this.analyticsTracker)
        // Tells the loader the app's package name and its current version name before any load is
        // started.
        configLoader.configure(context.packageName, appComponent.appInfo.getCurrentVersionName())
        return configLoader
    }

    private fun createModulesPipe(logger: Logger2, errorHandler: (ConfigLoader, Int) -> ConfigResponse, retryCount: Int): ModulesPipe<InAppsData> {
        // Both the attempt handler and retryCount go to the pipe as its resolving strategy,
        // together with this manager and the loader.
        val onErrorHandler = RetryPredicate(this, configLoader, errorHandler, retryCount)
        // Parsers run in the order they are chained: campaigns first, then features, then in-app
        // data.
        val modulesPipe = ModulesPipe.builder(CampaignParser(prefs,
            segmentMapper = PromoModule.createPromoValidator(),
            campaignMapper = PromoModule.createPromoManager(logger),
            campaignToPromoMapper = PromoModule.createDefaultPromoConfigMapper(),
        )).then(FeaturesParser())
            .then(InAppParser(prefs, PromoModule.createEntityMapper()))
            .build()
        modulesPipe.setResolvingStrategy(onErrorHandler)
        // appComponent is read each time the supplier is called, not captured when the pipe is
        // built.
        modulesPipe.setConfigSupplier(object : Callable<AppComponent> {
            override fun call(): AppComponent? {
                return appComponent
            }
        })
        // cache the parsed config only when it came from the network
        modulesPipe.getOutput().filter(ModuleSuccessFilter).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(object : Consumer<ModuleData<InAppsData>> {
            override fun accept(moduleData: ModuleData<InAppsData>) {
                // Only NETWORK results are written to the cache; configs that came from any other
                // source are logged and skipped. observeOn(io) moves the write off the thread that
                // emits.
                val source = moduleData.config.source
                logger.i("ConfigManager", "Config received and parsed. Source: " + source)
                if (source == ConfigResponse.Source.NETWORK) {
                    logger.i("ConfigManager", "Caching remote config. Json: " + moduleData.json)
                    appComponent.trackingController.put(defaultConfigAssetFilePath, moduleData.config)
                }
            }
        })
        return modulesPipe
    }

    /**
     * Pushes an error response marked as CACHE into the pipe, so output subscribers receive an
     * error item rather than nothing.
     */
    override fun onFailure() {
        appComponent.logger.e("ConfigManager", "onConfigUpdateFailed")
        modulesPipe.accept(
            ConfigResponse.error(ConfigResponse.Source.CACHE,
                IllegalStateException("Can't get valid response")))
    }

    /**
     * The response is handed to the pipe before firstLoad is checked and cleared.
     */
    override fun onSuccess(response: ConfigResponse) {
        modulesPipe.accept(response)
        if (firstLoad) {
            analyticsTracker.reportParsingStarted()
            firstLoad = false
        }
    }

    @Throws(ModuleException::class)
    fun <O> getModule(clazz: Class<out Module<*, O, *>>): O {
        return modulesPipe.getModuleOutput(clazz)
    }


    /**
     * Each call starts a new load before it returns the observable, so calling twice starts two
     * loads.
     */
    fun getConfigObservable(): Observable<ConfigLoadResult> {
        configLoader.load(this)
        val observable: Observable<ConfigLoadResult>
        observable = modulesPipe.output.doOnNext(
            object : Consumer<ModuleData<*>> {
                override fun accept(moduleData: ModuleData<*>) {
                    if (!moduleData.hasError()) {
                        val response = moduleData.config
                        if (response.source == ConfigResponse.Source.NETWORK) {
                            // The header is looked up under the exact key "Etag"; if it is absent,
                            // the cast on null gives a null etag.
                            @Suppress("UNCHECKED_CAST") val etag = response.headers["Etag"] as String?
                            appComponent.logger.d("ConfigManager", "handling ETag : $etag")
                            // The ETag is stored against the device language, and only for
                            // successful network responses.
                            etagCache.saveEtag(etag, appComponent.deviceInfo.getLanguage())
                        }
                    }
                }
            }).map(object : Function<ModuleData<*>, ConfigLoadResult> {
            override fun apply(moduleData: ModuleData<*>): ConfigLoadResult {
                // The failure path shown here: an error item whose error has no message gives
                // source null and errorMsg "undefined" to analytics.
                val success = !moduleData.hasError()
                val source =
                    if (success) moduleData.config.source else null
                val errorMsg = if (success) null else moduleData.error?.message ?: "undefined"

                analyticsTracker.reportParsingCompleted(source, errorMsg)

                // Unlike the analytics call above, the returned result takes config?.source even
                // when the item failed.
                return ConfigLoadResult(success, moduleData.config?.source)
            }
        }).doOnNext(
            object : Consumer<ConfigLoadResult> {
                override fun accept(configLoadResult: ConfigLoadResult) {
                    appComponent.logger.d("ConfigManager", "load onNext : $configLoadResult")
                }
            })

        return observable
    }

    /**
     * Keeps only items without an error, so the caching subscriber never sees a failed parse.
     */
    private object ModuleSuccessFilter : Predicate<ModuleData<InAppsData>> {
        override fun test(moduleData: ModuleData<InAppsData>): Boolean {
            return !moduleData.hasError()
        }
    }

    companion object {
        /**
         * Default lifecycle source used when no provider is passed: activity events of the given
         * Application.
         */
        private val DefaultLifecycleProvider: (Application) -> Observable<ActivityState> =
            { app -> ActivityObservable.create(app) }

        /**
         * Chooses the source from the attempt number: attempt 1 reads the local config, and any
         * other number, such as 2 with the default retryCount of 2, fetches the remote config.
         */
        private val DefaultErrorHandler: (ConfigLoader, Int) -> ConfigResponse = { loader, attempt ->
            when (attempt) {
                1 -> loader.getLocalConfig()
                else -> loader.getRemoteConfig()
            }
        }
    }

}

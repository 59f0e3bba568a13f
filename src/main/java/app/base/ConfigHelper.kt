package app.base

import app.loader.ConfigLoadResult
import app.modules.Module
import app.promo.PromoController
import app.promo4.AnalyticsEvent
import app.promo4.TrackableEvent
import app.promos.CampaignParser
import app.promos.FeaturesParser
import app.promos.InAppParser
import billing.InAppProduct
import com.dradario.custompromos.promos.promo.PromoType
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import json.exception.ModuleNotFoundException
import promo.config2.ConfigManager
import promo.interstitial.InterstitialInterceptor

/**
 * The app's handle on the promo library. Built when the first activity is created, it starts the
 * config load, sends the launch event and the days since the app storage was reset, hands out
 * features and in-app products of the parsed config, and passes events and interceptors on to the
 * promo controller. Events wait until [promoReadyToShow] completes and the config is parsed.
 */
class ConfigHelper(
    private val manager: ConfigManager,
    private val promoReadyToShow: CompletableSubject
) {

    private val loadResults = BehaviorSubject.create<ConfigLoadResult>()

    init {
        val appInfo = manager.appComponent.appInfo
        appInfo.initAppResetTime()
        appInfo.saveInitialVersionName()
        manager.getConfigObservable().subscribe(loadResults)
        onDaysSinceLastAppReset(appInfo.getDaysSinceReset())
        onEvent(TrackableEvent.OnLaunch.obtain())
    }

    /**
     * Emits, for each parsed config, whether parsing succeeded.
     */
    fun observeReadyState(): Observable<Boolean> = loadResults.map { it.wasConfigLoaded() }

    /**
     * The feature [key] of the config read as [clazz]; an error when the config has no such
     * feature or could not be parsed.
     */
    fun <T> observeFeature(key: String, clazz: Class<T>): Observable<T> =
        moduleOutput(FeaturesParser::class.java).flatMap { features ->
            val feature = features.findService(key, clazz)
            if (feature != null) {
                Observable.just(feature)
            } else {
                Observable.error(IllegalStateException("Config doesn't contain feature : $key"))
            }
        }

    /**
     * The in-app products of the config parsed last; empty before the first parse.
     */
    fun getAppModules(): List<InAppProduct> =
        try {
            manager.getModule(InAppParser::class.java).inApps
        } catch (e: ModuleNotFoundException) {
            emptyList()
        }

    fun registerPromo(promoType: PromoType, interceptor: InterstitialInterceptor) {
        withController("registerPromo", promoController()) { it.show(promoType, interceptor) }
    }

    /**
     * Called when a promo of [promoType] was shown outside the controller: starts its time limits.
     */
    fun hide(promoType: PromoType) {
        withController("hide", promoController()) { it.hide(promoType) }
    }

    fun onEvent(event: AnalyticsEvent) {
        withController("onEvent", promoReadyToShow.andThen(promoController())) { it.onEvent(event) }
    }

    fun onDaysSinceLastAppReset(daysSinceLastAppReset: Int) {
        withController("onDaysSinceLastAppReset", promoReadyToShow.andThen(promoController())) {
            it.onDaysSinceLastAppReset(daysSinceLastAppReset)
        }
    }

    private fun promoController(): Maybe<PromoController> =
        moduleOutput(CampaignParser::class.java).firstElement()

    private fun withController(action: String, controller: Maybe<PromoController>, block: (PromoController) -> Unit) {
        controller.subscribe(
            { block(it) },
            { manager.logger.error("ConfigHelper", "Can't get PromoController when trying to handle $action: $it") }
        )
    }

    private fun <O> moduleOutput(moduleClass: Class<out Module<*, O, *>>): Observable<O> =
        loadResults.flatMap { result ->
            if (result.wasConfigLoaded()) {
                Observable.fromCallable { manager.getModule(moduleClass) }
            } else {
                Observable.error(IllegalStateException("ModulesPipe broken, see logs for details"))
            }
        }
}

/*
 * Serves promo features as a key-value store backed by a config controller that is rebuilt on
 * activity creation. The first activity created, and later any activity whose simple class name
 * matches the given name, resets the readiness subject, empties the cache and builds a new
 * controller. Lookups return cached features or stream them from the current controller, caching
 * each emission.
 */
package app.promo5

import android.app.Activity
import android.app.Application
import android.os.Bundle
import analytics4.AnalyticsEventSink
import androidx.collection.ArrayMap
import app.base.ConfigHelper
import billing.BillingController
import app.config2.LogLevel
import app.config2.Orientation
import app.promo4.KeyedItem
import app.service.KeyValueStore
import billing5.Product
import app.activity.ActivityLifecycleAdapter as ActivityLifecycleCallbacksAdapter
import lanvitec.placement.LanviTecListener
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import promo.config2.ConfigManager
import user.DefaultUserIdProvider

class PromoManager(
    activityInitConfigName: String,
    private val application: Application,
    private val configUrl: String,
    private val defaultConfigPath: String,
    private val readyToShowPromoObservable: Observable<Unit>,
    private val inAppsSetSingleSubject: io.reactivex.subjects.BehaviorSubject<() -> List<Product>>,
    private val billingController: BillingController,
    private val promoOnEventListenerAnalyst: PromoAnalyst,
    private val lanviTec: LanviTecListener,
    private val analyticsSender: AnalyticsEventSink
) : KeyValueStore {

    /**
     * Handed to each new ConfigHelper and completed by subscribeReadyToShow; a subject created
     * after the source's last emission stays incomplete until the source emits again.
     */
    private var readySubject: io.reactivex.subjects.CompletableSubject = io.reactivex.subjects.CompletableSubject.create()
    private val featureCache = ArrayMap<String, KeyedItem>()
    /**
     * Null until initPromo runs; getPromoController throws through !! before then.
     */
    private var promoController: ConfigHelper? = null
    /**
     * Lets the very first created activity start init whatever its class; cleared afterwards.
     */
    private var initPending = true

    init {
        subscribeReadyToShow()
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity::class.simpleName == activityInitConfigName || initPending) {
                    // Subject and cache are reset first so the new controller gets a fresh subject
                    // and lookups stop returning the previous controller's features.
                    recreateReadySubject()
                    clearFeatureCache()
                    initPromo()
                    initPending = false
                }
            }
        })
    }

    /**
     * A cache miss needs a controller already set, since getPromoController uses !!; each emission
     * overwrites the cached entry for the key.
     */
    override fun <T : Any> get(key: String, clazz: Class<T>): Observable<T> {
        if (featureCache.containsKey(key)) {
            return Observable.just(featureCache[key] as T)
        }

        return getPromoController()
            .observeFeature(key = key, clazz = clazz)
            .doOnNext { featureCache.put(key, it as KeyedItem) }
    }

    fun getPromoController() = promoController!!

    private fun subscribeReadyToShow() {
        // The lambda reads the field at emission time, so it completes whichever subject is
        // current; completing an already completed subject has no effect.
        readyToShowPromoObservable
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = { readySubject.onComplete() })
    }

    private fun recreateReadySubject() {
        readySubject = io.reactivex.subjects.CompletableSubject.create()
    }

    private fun clearFeatureCache() {
        featureCache.clear()
    }

    private fun initPromo() {
        val manager = ConfigManager(
            context = application,
            configUrl = configUrl,
            analyticsSender = analyticsSender,
            billingController = billingController,
            lanviTec = lanviTec,
            defaultConfigAssetFilePath = defaultConfigPath,
            logLevel = LogLevel.ERROR,
            promoOrientation = Orientation.LANDSCAPE,
            customUserInfoResolver = DefaultUserIdProvider()
        )

        ConfigHelper(manager = manager, promoReadyToShow = readySubject)
            .let { promo ->
                inAppsSetSingleSubject.onNext {
                    // Runs each time the published function is invoked, so the product list
                    // reflects the controller's modules at that moment.
                    promo.getAppModules()
                        .map { module ->
                            Product(
                                sku = module.productId,
                                productType = Product.ProductType.fromType(module.productType)
                            )
                        }
                }
                promoOnEventListenerAnalyst.attachPromoController(promo)
                // Assigned last, after the product function and analyst have the new controller.
                promoController = promo
            }
    }
}

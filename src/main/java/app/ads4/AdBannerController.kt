/*
 * Drives ad startup and the banner. initBanner loads the ad config, stores it, then has
 * AdsManagerFactory set up the networks with this object as their callback. When the networks
 * report ready, onAdNetworksInitialized registers the enabled ads with the AdvtManager,
 * initialises it with the stored config and starts the first loads. It then marks the controller
 * initialized and notifies the InitListener. The remaining methods forward pause, resume and load
 * calls to the AdvtManager.
 */
package app.ads4

import android.app.Activity
import app.ads.AdsManagerFactory
import app.ads2.AdNetworkInitializer
import app.analytics5.FirebaseAnalyticsTracker
import app.analytics7.AnalyticsEventTracker
import com.applovin.mediation.ads.MaxAdView
import ads.AdType
import ads.Advertisement
import ads.AdvtManager
import ads.BannerAd
import ads.config.AdConfig
import analytics4.Analyst
import io.reactivex.Observable
import io.reactivex.Single

class AdBannerController(private val adConfigSingle: Single<AdConfig>,
                         private val bannerSizeAdapter: BannerAd.SizeListener,
                         private val advtManager: AdvtManager,
                         private val analyst: Analyst,
                         private val firebaseAnalyst: FirebaseAnalyticsTracker) : AdNetworkInitializer.InitListener {
    private var bannerAd: BannerAd<MaxAdView>? = null
    private var initListener: InitListener? = null
    /**
     * Assigned in initBanner before the factory runs; onAdNetworksInitialized reads it, and a
     * lateinit read before assignment throws.
     */
    private lateinit var adConfig: AdConfig
    private var initialized: Boolean = false

    override fun onAdNetworksInitialized(enabledAds: List<Advertisement>) {
        // Keeps only the first banner-typed ad; if there is none, or the cast fails, bannerAd
        // stays null and no banner load is started.
        bannerAd = enabledAds.firstOrNull { it.type == AdType.BANNER } as? BannerAd<MaxAdView>
        advtManager.apply {
            addAdvts(*enabledAds.toTypedArray())
            setEnabled(true)
            enableLogging(false)
            init(adConfig)

            if (bannerAd != null) loadTagged(AdType.BANNER, "splash", null)
            loadTagged(AdType.INTERSTITIAL, "splash", null)
            loadTagged(AdType.REWARDED_VIDEO, "splash", null)
            setBannerSizeListener(bannerSizeAdapter)
        }
        initialized = true
        initListener?.onInitialized()
    }

    val bannerView: MaxAdView? get() = bannerAd?.getView()

    /**
     * Emits true at once when already initialized; otherwise it emits true right after the factory
     * call returns, so readiness is reported separately through setInitListener.
     */
    fun initBanner(activity: Activity): Observable<Boolean> {
        return if (initialized) {
            Observable.just(true)
        } else {
            adConfigSingle.doOnSuccess { adConfig = it }.flatMapObservable {
                Observable.create<Boolean> {

                    AdsManagerFactory.create(activity,
                            advtLogger = AnalyticsEventTracker(analyst),
                            firebaseAnalyst = firebaseAnalyst, initListener = this)
                    it.onNext(true)
                }
            }
        }
    }

    fun release() {
        advtManager.loadAll()
        initListener = null
    }

    fun pauseBanner() {
        advtManager.pause()
    }

    fun attachActivity(activity: Activity) {
        advtManager.resume(activity)
    }

    /**
     * A listener set after initialization has already happened is called immediately, so late
     * registration is not missed.
     */
    fun setInitListener(listener: InitListener) {
        this.initListener = listener
        if (initialized) {
            listener.onInitialized()
        }
    }
}

/*
 * Sets up AppLovin MAX ads when an instance is constructed. The init block builds one revenue
 * dispatcher from the given listeners, selects MAX as the mediation provider and starts SDK
 * initialization. Only inside the SDK's completion callback does the companion build the requested
 * banner, interstitial and rewarded units, flag each as shown and attach the shared dispatcher,
 * then pass the list to the InitListener. The caller gets its ads later through that listener,
 * never from the constructor.
 */
package app.ads2

import android.app.Activity
import ads.Advertisement
import ads.applovin.ApplovinInterstitialAd
import ads.banner.MaxBannerAd
import ads.rewarded.RewardedAdUnit
import ads.revenue.AdRevenueDispatcher
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

class AdNetworkInitializer(
    activity: Activity,
    enableBanner: Boolean = true,
    enableInterstitial: Boolean = true,
    enableRewarded: Boolean = true,
    adRevenueListeners: List<MaxAdRevenueListener>,
    initListener: InitListener
) {

    init {
        // Every unit built later gets this single object, which holds all the given listeners.
        val compositeAdRevenueListener = AdRevenueDispatcher().apply {
            adRevenueListeners.forEach(::addListener)
        }

        // Set before initializeSdk so that initialization runs with MAX mediation.
        AppLovinSdk.getInstance(activity).mediationProvider = "max"

        AppLovinSdk.initializeSdk(activity) { configuration ->
            initAdNetworks(
                enableBanner,
                activity,
                enableInterstitial,
                enableRewarded,
                initListener,
                compositeAdRevenueListener,
                configuration
            )
        }
    }

    private companion object {

        private fun initAdNetworks(
            enableBanner: Boolean,
            activity: Activity,
            enableInterstitial: Boolean,
            enableRewarded: Boolean,
            initListener: InitListener,
            compositeAdRevenueListener: AdRevenueDispatcher,
            configuration: AppLovinSdkConfiguration
        ) {
            // Filled in banner, interstitial, rewarded order; with every flag false the listener
            // still gets called, with an empty list.
            val enabledAds: MutableList<Advertisement> = mutableListOf()

            if (enableBanner) {
                MaxBannerAd(activity).apply {
                    isShown = true
                    setRevenueListener(compositeAdRevenueListener)
                }.also(enabledAds::add)
            }

            if (enableInterstitial) {
                ApplovinInterstitialAd(activity).apply {
                    isShown = true
                    setRevenueListener(compositeAdRevenueListener)
                }.also(enabledAds::add)
            }

            if (enableRewarded) {
                RewardedAdUnit(activity).apply {
                    isShown = true
                    setRevenueListener(compositeAdRevenueListener)
                }.also(enabledAds::add)
            }

            initListener.onAdNetworksInitialized(enabledAds)
        }

    }

    interface InitListener {

        fun onAdNetworksInitialized(enabledAds: List<Advertisement>)

    }

}

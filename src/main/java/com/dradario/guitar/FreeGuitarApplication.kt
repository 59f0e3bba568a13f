package com.dradario.guitar

import android.content.Intent
import app.keys.InAppPurchaser
import app.keys.SubscriptionStore
import app.service.KeyValueStore
import app.service.ToggleSettings
import boardingpass.AnalystBoardingPassHandler
import boardingpass.BoardingPassHandler
import com.dradario.guitar.ui.base.UiCallback
import com.dradario.subscriptions.feature.FeaturesSource
import com.dradario.subscriptions.feature.PremiumSubsFeatures
import com.dradario.subscriptions.feature.SubscriptionsFeature
import io.reactivex.Observable

/**
 * The Application that the older screens (the subscription screens, the new onboarding and the
 * HTML purchase banners) run on: the app itself, with the parts of its graph those screens read.
 */
class FreeGuitarApplication : RealGuitarApplication() {

    /**
     * The app's store connection: its products, purchases and their activity results.
     */
    val purchaser: InAppPurchaser
        get() = applicationComponent.getPurchaser()

    /**
     * The features of the promo config.
     */
    val featureProvider: KeyValueStore
        get() = configHelperWrapper

    /**
     * The purchase flags, which the store sets once a purchase checks out.
     */
    val iaPreferences: ToggleSettings by lazy { SubscriptionStore(this) }

    /**
     * The subscription screens' features, read from the promo config on each call.
     */
    val subscriptionFeature: FeaturesSource = object : FeaturesSource {
        override val feature: Observable<SubscriptionsFeature>
            get() = featureProvider[SubscriptionsFeature().key, SubscriptionsFeature::class.java]

        override val premiumFeatures: Observable<PremiumSubsFeatures>
            get() = featureProvider[PremiumSubsFeatures.KEY, PremiumSubsFeatures::class.java]
    }

    /**
     * The onboarding funnel's steps go to the analyst.
     */
    val boardingPassHandler: BoardingPassHandler
        get() = AnalystBoardingPassHandler(analyst)

    /**
     * Once the older onboarding is done, the game comes up: the one running, or a new one.
     */
    val appCallbacks: UiCallback = object : UiCallback {
        override fun onOnboardingFinished() {
            startActivity(
                Intent(this@FreeGuitarApplication, GameActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }
}

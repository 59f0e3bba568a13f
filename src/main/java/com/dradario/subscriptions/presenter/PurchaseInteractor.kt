package com.dradario.subscriptions.presenter

import app.service.ToggleSettings
import com.dradario.subscriptions.feature.FeaturesSource
import com.dradario.subscriptions.feature.PremiumSubsFeatures
import com.dradario.subscriptions.feature.SubscriptionsFeature
import io.reactivex.Single

/**
 * The subscription screens' features and the user's purchase state.
 */
class PurchaseInteractor(
    private val features: FeaturesSource,
    private val preferences: ToggleSettings
) {
    /**
     * The switch and the screen's products and texts; a config without them gives the defaults
     * (enabled, no products).
     */
    fun observeFeatures(): Single<Pair<SubscriptionsFeature, PremiumSubsFeatures>> =
        Single.zip(
            features.feature.firstOrError().onErrorReturnItem(SubscriptionsFeature()),
            features.premiumFeatures.firstOrError().onErrorReturnItem(PremiumSubsFeatures())
        ) { feature, premium -> feature to premium }

    /**
     * True once a purchase has checked out.
     */
    fun isPurchased(): Boolean = preferences.isEnabled()
}

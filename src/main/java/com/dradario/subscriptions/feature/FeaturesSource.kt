package com.dradario.subscriptions.feature

import io.reactivex.Observable

/**
 * Where a subscription screen reads its features from.
 */
interface FeaturesSource {
    val feature: Observable<SubscriptionsFeature>
    val premiumFeatures: Observable<PremiumSubsFeatures>
}

/*
 * Gathers the pages repository, the promo config, the store connection and the seen-flag storage
 * behind one object for the onboarding presenter; the pages stay as the repository last loaded
 * them.
 */
package com.dradario.guitar.newonboarding

import app.service.KeyValueStore
import com.dradario.guitar.newonboarding.data.OnboardingFeaturesRepository
import com.dradario.guitar.onboarding.OnboardingComponent
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.storage.DefaultOnboardingStorage
import io.reactivex.disposables.Disposable
import promo.banner.PromoBanner

/**
 * The older onboarding's pages, the product it offers (the config's onboarding feature names it)
 * and the record that it was seen.
 */
class NewOnboardingModel private constructor(
    private val featureProvider: KeyValueStore,
    private val features: OnboardingFeaturesRepository,
    private val component: OnboardingComponent,
    private val storage: DefaultOnboardingStorage
) {
    val pages: List<PromoBanner>
        get() = features.pages

    /**
     * The caller owns the returned subscription and disposes it to stop the load.
     */
    fun loadPages(): Disposable = features.load()

    /**
     * Buys the offered product; the store answers through the callbacks.
     */
    fun purchase(onSuccess: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        featureProvider[OnboardingFeature.KEY, OnboardingFeature::class.java]
            .firstOrError()
            .onErrorReturnItem(OnboardingFeature())
            .subscribe({ feature -> component.purchaser.purchase(feature.productId, SOURCE, onSuccess, onError) }, onError)

    fun markOnboardingSeen() = storage.markOnboardingSeen()

    companion object {
        private const val SOURCE = "new_onboarding"

        // The only way in, since the constructor is private.
        fun create(
            featureProvider: KeyValueStore,
            features: OnboardingFeaturesRepository,
            component: OnboardingComponent,
            storage: DefaultOnboardingStorage
        ) = NewOnboardingModel(featureProvider, features, component, storage)
    }
}

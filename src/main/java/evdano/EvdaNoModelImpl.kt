/*
 * Loads the remote feature settings for the promo and turns them into EvdaNoParams without ever
 * emitting an error. It takes the provider's first value, and a provider failure or an empty
 * stream puts a default-constructed feature in its place. ParamsMapper then fills in a missing
 * product or period, and any failure while mapping yields the fixed params from
 * FallbackParamsSource.
 */
package evdano

import app.service.KeyValueStore
import com.dradario.guitar.girlpromo.PremiumSubsFeaturesSingleGirl
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class EvdaNoModelImpl(private val featureProvider: KeyValueStore) :
    EvdaNoModel {

    /**
     * Each call starts a fresh lookup, so every subscriber reads the feature again.
     */
    override fun observeParams(): Single<EvdaNoParams> {
        val feature = PremiumSubsFeaturesSingleGirl()
        // A failed feature lookup falls back to the default feature, a failed mapping to the default params
        return featureProvider[feature.key, PremiumSubsFeaturesSingleGirl::class.java]
            .firstOrError()
            .onErrorReturn(FallbackOnErrorMapper(feature))
            .map(ParamsMapper)
            .onErrorResumeNext(FallbackParamsSource)
    }

    /**
     * Ignores the throwable and returns the feature it was built with.
     */
    private class FallbackOnErrorMapper(private val feature: PremiumSubsFeaturesSingleGirl) : Function<Throwable, PremiumSubsFeaturesSingleGirl> {
        fun fallbackOnError(throwable: Throwable): PremiumSubsFeaturesSingleGirl {
            return feature
        }

        override fun apply(t: Throwable): PremiumSubsFeaturesSingleGirl = fallbackOnError(t)
    }

    /**
     * A null productId or period falls back to the yearly product, while closeTime, buttonText and
     * boldPrice pass through unchanged.
     */
    private object ParamsMapper : (PremiumSubsFeaturesSingleGirl) -> EvdaNoParams {
        override fun invoke(feature: PremiumSubsFeaturesSingleGirl): EvdaNoParams =
            EvdaNoParams(
                productId = feature.productId ?: "guitar.premium.yearly.3dt2",
                periodTypeSubscription = feature.periodTypeSubscription ?: "yearly",
                closeTime = feature.closeTime,
                buttonText = feature.buttonText,
                boldPrice = feature.boldPrice
            )
    }

    /**
     * Fixed params used when mapping fails, with closeTime left at its default of 3.
     */
    private object FallbackParamsSource : (Throwable) -> SingleSource<out EvdaNoParams> {
        override fun invoke(throwable: Throwable): SingleSource<out EvdaNoParams> = Single.just(
            EvdaNoParams(
                productId = "guitar.premium.yearly.3dt2",
                periodTypeSubscription = "yearly",
                buttonText = "Start Subscription",
                boldPrice = true
            )
        )
    }
}

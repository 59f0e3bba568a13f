package evdano

import app.service.KeyValueStore
import com.dradario.guitar.girlpromo.PremiumSubsFeaturesSingleGirl
import mk.r_2
import mk.v_2
import sk.g_2

internal class EvdaNoModelImpl(private val featureProvider: KeyValueStore) :
    EvdaNoModel {

    override fun observeParams(): r_2<EvdaNoParams> {
        // A fresh default instance supplies the lookup key and also serves as the fallback value.
        val feature = PremiumSubsFeaturesSingleGirl()
        // A failed feature lookup falls back to the default feature, a failed mapping to the default params
        return featureProvider[feature.key, PremiumSubsFeaturesSingleGirl::class.java]
            .D()
            .w(FallbackOnErrorMapper(feature))
            .t(ParamsMapper)
            .v(FallbackParamsSource)
    }

    /**
     * Ignores the error and returns the default feature it was built with.
     */
    private class FallbackOnErrorMapper(private val feature: PremiumSubsFeaturesSingleGirl) : g_2<Throwable, PremiumSubsFeaturesSingleGirl> {
        fun fallbackOnError(throwable: Throwable): PremiumSubsFeaturesSingleGirl {
            return feature
        }

        override fun apply(t: Throwable): PremiumSubsFeaturesSingleGirl = fallbackOnError(t)
    }

    /**
     * A null productId or period becomes the yearly product; closeTime, buttonText and boldPrice
     * pass through unchanged.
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
     * Last-resort params; keep productId and period in step with ParamsMapper's null defaults.
     * closeTime keeps its default of 3.
     */
    private object FallbackParamsSource : (Throwable) -> v_2<out EvdaNoParams> {
        override fun invoke(throwable: Throwable): v_2<out EvdaNoParams> = r_2.s(
            EvdaNoParams(
                productId = "guitar.premium.yearly.3dt2",
                periodTypeSubscription = "yearly",
                buttonText = "Start Subscription",
                boldPrice = true
            )
        )
    }
}

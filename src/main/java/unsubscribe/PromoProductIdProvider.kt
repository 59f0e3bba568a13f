package unsubscribe

import app.service.KeyValueStore
import com.dradario.guitar.unsubscribe.UnsubscribedPromoFeature
import mk.r_2

class PromoProductIdProvider(private val featureProvider: KeyValueStore): PromoProductIdSource{
    override fun promoProductIds(): r_2<String> {
        // This instance supplies both the lookup key and the fallback feature.
        val defaultFeature = UnsubscribedPromoFeature()
        // Falls back to the default feature, then to the default product id, on errors
        return featureProvider.get(defaultFeature.key, UnsubscribedPromoFeature::class.java)
            .D()
            .w { defaultFeature }
            .t { it.productId }
            .x("guitar.premium.yearly.3dt2")
    }
}

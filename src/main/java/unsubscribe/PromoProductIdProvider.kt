package unsubscribe

import app.service.KeyValueStore
import com.dradario.guitar.unsubscribe.UnsubscribedPromoFeature
import io.reactivex.Single

class PromoProductIdProvider(private val featureProvider: KeyValueStore): PromoProductIdSource{
    override fun promoProductIds(): Single<String> {
        // This instance supplies both the lookup key and the fallback feature.
        val defaultFeature = UnsubscribedPromoFeature()
        // Falls back to the default feature, then to the default product id, on errors
        return featureProvider.get(defaultFeature.key, UnsubscribedPromoFeature::class.java)
            .firstOrError()
            .onErrorReturn { defaultFeature }
            .map { it.productId }
            .onErrorReturnItem("guitar.premium.yearly.3dt2")
    }
}

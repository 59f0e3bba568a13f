package di.factory

import app.navigation.PromoNavigator
import app.promo5.PromoType2
import app.service.KeyValueStore
import com.dradario.guitar.familylibrary.FamilyLibraryPromotionFeature
import io.reactivex.rxkotlin.subscribeBy
import promo2.CustomPromo

class FamilyLibraryPromo(
    private val promoNavigator: PromoNavigator,
    private val featureProvider: KeyValueStore,
) : BasePromo() {

    override val promoId = "family_library_setup"

    override fun onShow(promoConfig: CustomPromo) {
        // Looks up the family_library_promotion feature and maps each value to isEnabled; the
        // promo screen opens only when that is true, else the flow is finished at once.
        val isEnabledStream = featureProvider.get("family_library_promotion", FamilyLibraryPromotionFeature::class.java)
            .map(FamilyLibraryFilter)
        // Subscribes with an onNext handler only; the first value, whenever it comes, decides
        isEnabledStream.take(1).subscribeBy(onNext = { isEnabled: Boolean ->
            if (isEnabled) promoNavigator.openPromo(PromoType2.FAMILY_LIBRARY_SETUP_PROMO) else flowController?.finishAction()
        })
    }

    /**
     * Reads only isEnabled; other feature fields are ignored.
     */
    private object FamilyLibraryFilter : (FamilyLibraryPromotionFeature) -> Boolean {
        override fun invoke(it: FamilyLibraryPromotionFeature): Boolean = it.isEnabled
    }
}

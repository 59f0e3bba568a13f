package di.factory

import app.navigation.PromoNavigator
import app.navigation.PromoType
import promo2.CustomPromo

/**
 * Keeps the default isApplicable, so every config opens GUITAR_PLAY_PROMO.
 */
internal class GuitarPlayPromo(private val promoNavigator: PromoNavigator) : BasePromo() {

    override fun getPromoId() = "guitar_play_promo"
    override fun onShow(promoConfig: CustomPromo) {
        promoNavigator.openPromo(PromoType.GUITAR_PLAY_PROMO)
    }
}

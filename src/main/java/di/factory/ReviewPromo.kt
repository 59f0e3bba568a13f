package di.factory

import app.navigation.PromoNavigator
import app.navigation.PromoType
import promo2.CustomPromo

/**
 * Keeps the default isApplicable, so every config opens REVIEW_PROMO.
 */
internal class ReviewPromo(private val promoNavigator: PromoNavigator) : BasePromo() {

    override fun getPromoId() = "review_promo"

    override fun onShow(promoConfig: CustomPromo) {
        promoNavigator.openPromo(PromoType.REVIEW_PROMO)
    }
}

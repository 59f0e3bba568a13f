package di.factory

import app.navigation.PromoNavigator
import app.navigation.PromoType
import promo2.CustomPromo

/**
 * No isApplicable override: each handled config opens SUBSCRIPTION_PROMO without params.
 */
internal class EvdaNo(private val promoNavigator: PromoNavigator) : BasePromo() {

    override fun getPromoId() = "subscription_screen"

    override fun onShow(promoConfig: CustomPromo) {
        promoNavigator.openPromo(PromoType.SUBSCRIPTION_PROMO)
    }
}

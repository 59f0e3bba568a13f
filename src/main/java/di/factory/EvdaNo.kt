/*
 * Promo handler with id subscription_screen that keeps the default applicability and opens the
 * subscription promo screen.
 */
package di.factory

import app.navigation.PromoNavigator
import app.promo5.PromoType2
import promo2.CustomPromo

class EvdaNo(private val promoNavigator: PromoNavigator) : BasePromo() {

    override val promoId = "subscription_screen"

    override fun onShow(promoConfig: CustomPromo) {
        promoNavigator.openPromo(PromoType2.SUBSCRIPTION_PROMO)
    }
}

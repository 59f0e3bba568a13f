/*
 * Promo handler for guitar_play_promo that keeps the default applicability and opens the guitar
 * play promo screen.
 */
package di.factory

import app.navigation.PromoNavigator
import app.promo5.PromoType2
import promo2.CustomPromo

class GuitarPlayPromo(private val promoNavigator: PromoNavigator) : BasePromo() {

    override val promoId = "guitar_play_promo"
    override fun onShow(promoConfig: CustomPromo) {
        promoNavigator.openPromo(PromoType2.GUITAR_PLAY_PROMO)
    }
}

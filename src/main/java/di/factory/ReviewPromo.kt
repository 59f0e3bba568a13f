/*
 * Promo handler for review_promo that, never skipped by BasePromo, opens the review promo screen
 * when shown.
 */
package di.factory

import app.navigation.PromoNavigator
import app.promo5.PromoType2
import promo2.CustomPromo

class ReviewPromo(private val promoNavigator: PromoNavigator) : BasePromo() {

    override val promoId = "review_promo"

    override fun onShow(promoConfig: CustomPromo) {
        promoNavigator.openPromo(PromoType2.REVIEW_PROMO)
    }
}

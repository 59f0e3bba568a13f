/*
 * Promo action that does nothing except close the promo.
 */
package app.promo.actions

import android.app.Activity

class NoOpPromoAction : PromoAction {
    override fun execute(activity: Activity, closePromo: () -> Unit) {
        closePromo()
    }
}

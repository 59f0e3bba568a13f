/*
 * Promo action that opens its URL only when non-null, then closes the promo either way.
 */
package app.promo.actions

import android.app.Activity
import ui2.openViewUri

class OptionalUrlPromoAction(private val url: String?) : PromoAction {
    override fun execute(activity: Activity, closePromo: () -> Unit) {
        url?.let { activity.openViewUri(it) }
        closePromo()
    }
}

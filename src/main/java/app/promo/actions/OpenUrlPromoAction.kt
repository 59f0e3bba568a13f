/*
 * Promo action that opens its fixed URL through the activity, then closes the promo.
 */
package app.promo.actions

import android.app.Activity
import ui2.openViewUri

class OpenUrlPromoAction(private val url: String) : PromoAction {
    override fun execute(activity: Activity, closePromo: () -> Unit) {
        activity.openViewUri(url)
        closePromo()
    }
}

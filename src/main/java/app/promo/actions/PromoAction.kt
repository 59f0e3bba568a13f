/*
 * Action run by a promo with the host activity and a close callback.
 */
package app.promo.actions

import android.app.Activity

interface PromoAction {
    fun execute(activity: Activity, closePromo: () -> Unit)
}

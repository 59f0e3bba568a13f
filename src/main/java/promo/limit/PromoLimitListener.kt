/*
 * Contract for tracking one promo action against a limit: increment, query, conditional reset.
 */
package promo.limit

import promo6.PromoAction

interface PromoLimitListener {
    val targetPromoActionType: PromoAction
    fun checkAndReset()
    fun increment()
    fun isLimitReached(): Boolean
}

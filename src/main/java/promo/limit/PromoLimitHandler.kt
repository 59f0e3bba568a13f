/*
 * Base for promo limit handlers: it stores the limit, the target action and the logger, and calls
 * the subclass reset only when the limit's isResetOnAppUpdate returns true.
 */
package promo.limit

import ads.limits.Limit
import logging.Logger2
import promo6.PromoAction

abstract class PromoLimitHandler(
    open val limit: Limit,
    override val targetPromoActionType: PromoAction,
    private val logger: Logger2
) : PromoLimitListener {

    final override fun checkAndReset() {
        if (limit.isResetOnAppUpdate()) {
            reset()
        }
    }

    abstract fun reset()

    protected fun logMessage(message: String) {
        logger.log(tag = "PromoLimitHandler", message = message)
    }
}

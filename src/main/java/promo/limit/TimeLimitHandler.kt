/*
 * Treats the limit value as a cooldown in seconds after the last recorded action, whose time is
 * stored in epoch milliseconds.
 */
package promo.limit

import ads.limits.Limit
import logging.Logger2
import app.prefs.api.ValueHolder
import promo6.PromoAction
import java.util.concurrent.TimeUnit

class TimeLimitHandler(
    limit: Limit,
    targetPromoActionType: PromoAction,
    logger: Logger2,
    private val lastTargetActionTimeHolder: ValueHolder<Long>
) : PromoLimitHandler(limit, targetPromoActionType, logger) {

    private val limitMillis: Long = TimeUnit.SECONDS.toMillis(limit.getValue().toLong())

    private fun logAction(actionStr: String) {
        logMessage("$actionStr last action time for promo action '$targetPromoActionType' for limit with id '${limit.getId()}' and name '${limit.getName()}'. Current value: ${lastTargetActionTimeHolder.value}")
    }

    override fun increment() {
        lastTargetActionTimeHolder.value = System.currentTimeMillis()
        logAction("Updated")
    }

    /**
     * Reached while elapsed milliseconds are at most limitMillis: with a 30 s limit and an action
     * 10 s ago, 10000 <= 30000 is true; after a reset the stored time is 0, so the elapsed time is
     * the full current epoch time and the check is false unless the limit spans that long.
     */
    override fun isLimitReached(): Boolean = System.currentTimeMillis() - lastTargetActionTimeHolder.value <= limitMillis

    override fun reset() {
        lastTargetActionTimeHolder.value = 0
        logAction("Reset")
    }
}

/*
 * Counts promo actions in an integer ValueHolder and reports the limit as reached once the count
 * meets the limit value; every increment and reset writes the holder, then logs the new value.
 */
package promo.limit

import ads.limits.Limit
import logging.Logger2
import app.prefs.api.ValueHolder
import promo6.PromoAction

class CounterPromoHandler(
    limit: Limit,
    targetPromoActionType: PromoAction,
    logger: Logger2,
    private val limitCountHolder: ValueHolder<Int>
) : PromoLimitHandler(limit, targetPromoActionType, logger) {

    private fun logAction(actionStr: String) {
        logMessage("$actionStr counter for promo action $targetPromoActionType for limit with id '${limit.getId()}' and name '${limit.getName()}'. Current value: ${limitCountHolder.value}")
    }

    override fun increment() {
        limitCountHolder.value += 1
        logAction("Incremented")
    }

    /**
     * With limit value 3, counts 0 to 2 are under the limit; 3 or more is reached.
     */
    override fun isLimitReached(): Boolean = limitCountHolder.value >= limit.getValue()

    override fun reset() {
        limitCountHolder.value = 0
        logAction("Reset")
    }
}

package app.promo.filter

/**
 * Decides which events the promo controller counts and matches against placements.
 */
interface PromoEventFilter {
    fun accepts(eventName: String): Boolean
}

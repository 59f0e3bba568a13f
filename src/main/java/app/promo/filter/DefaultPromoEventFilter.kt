package app.promo.filter

/**
 * Lets every event through.
 */
class DefaultPromoEventFilter : PromoEventFilter {
    override fun accepts(eventName: String): Boolean = true
}

/*
 * Names the promo events that PromoDispatcher passes to dispatch.
 */
package promo6

enum class PromoAction {
    PROMO_IMPRESSION,
    PROMO_CLICKED,
    PROMO_CANCELED,
    PROMO_CLOSED,
    PROMO_FAILED_TO_SHOW,
    PROMO_PRECACHE
}

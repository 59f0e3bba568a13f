/*
 * Classifies promo actions: closed or failed-to-show count as a close, impression as a show.
 */
package app.promo6

import promo6.PromoAction

val PromoAction.isPromoClose get() = this == PromoAction.PROMO_CLOSED || this == PromoAction.PROMO_FAILED_TO_SHOW
val PromoAction.isPromoShow get() = this == PromoAction.PROMO_IMPRESSION

package app.promo6

import promo6.PromoAction

/**
 * A failed show is treated the same as a close.
 */
val PromoAction.isPromoCloseAction get() = this == PromoAction.PROMO_CLOSED || this == PromoAction.PROMO_FAILED_TO_SHOW
val PromoAction.isPromoShowAction get() = this == PromoAction.PROMO_IMPRESSION

/*
 * Promo carrying a custom campaign id and a free-form payload.
 */
package promo2

import promo.config.PromoConfig as Promo

interface CustomPromo : Promo {
    val campaignId: String
    val payload: Map<String, Any?>
}

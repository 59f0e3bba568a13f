/*
 * Promo exposing an HTML creative and its load timeout.
 */
package promo2

import promo.config.PromoConfig as Promo

interface HtmlPromo : Promo {
    val loadTimeoutSeconds: Int
    val creative: String
}

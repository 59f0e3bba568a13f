/*
 * Promo that exposes a banner creative and its load timeout.
 */
package promo2

import promo.config.PromoConfig as Promo

interface BannerPromo : Promo {
    val creative: String
    val loadTimeoutSeconds: Int
}

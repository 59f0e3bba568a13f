/*
 * Promo with a load timeout and a pre-cache step.
 */
package promo2

import promo.config.PromoConfig as Promo

interface InterstitialPromo : Promo {
    val loadTimeoutSeconds: Int
    val preCacheStep: Int
}

/*
 * Handles a custom promo whose campaign id equals promoId, when PromoDispatcher passes it on.
 */
package promo4

import promo.interstitial.InterstitialInterceptor
import promo2.CustomPromo

interface PromoHandler {
    val promoId : String
    fun handle(promoConfig: CustomPromo, flowController: InterstitialInterceptor.FlowController)
}

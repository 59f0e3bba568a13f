/*
 * Passes impressions of custom promos to the handler registered for the campaign and reports
 * whether a handler consumed the event.
 */
package promo4

import promo.config.PromoConfig
import promo.interstitial.InterstitialInterceptor
import promo2.CustomPromo
import promo6.PromoAction

class PromoDispatcher : InterstitialInterceptor() {

    private val handlers = HashMap<String, PromoHandler>()

    override fun intercept(
        promoAction: PromoAction,
        promoConfig: PromoConfig,
        flowController: FlowController
    ): ActionResult {

        if (promoConfig !is CustomPromo) return ActionResult.ACTION_IGNORED

        if (promoAction != PromoAction.PROMO_IMPRESSION) return ActionResult.ACTION_IGNORED

        // The lookup key is campaignId, which must equal a handler's promoId; with no match the
        // action is ignored.
        val handler = handlers[promoConfig.campaignId]
        return if (handler != null) {
            handler.handle(promoConfig, flowController)
            ActionResult.ACTION_CONSUMED
        } else {
            ActionResult.ACTION_IGNORED
        }
    }

    fun registerHandler(handler: PromoHandler) {
        // Registering a second handler with the same promoId replaces the first.
        handlers[handler.promoId] = handler
    }

}

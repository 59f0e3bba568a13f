/*
 * Shared show-or-skip flow for promo handlers: handle either finishes the flow at once when
 * isApplicable rejects the config, or stores the config and controller and calls onShow.
 * onPromoResult later reports the outcome to that stored controller.
 */
package di.factory

import promo2.CustomPromo
import promo.interstitial.InterstitialInterceptor.FlowController
import promo4.PromoHandler

abstract class BasePromo : PromoHandler, PromoResultListener {

    private var promoConfig: CustomPromo? = null
    protected var flowController: FlowController? = null

    protected abstract fun onShow(promoConfig: CustomPromo)

    protected open fun isApplicable(promoConfig: CustomPromo) = true

    final override fun handle(promoConfig: CustomPromo, flowController: FlowController) {
        if (isApplicable(promoConfig)) {
            this.promoConfig = promoConfig
            this.flowController = flowController
            onShow(promoConfig)
        } else {
            flowController.finishAction()
        }
    }

    override fun onPromoResult(wasClicked: Boolean) {
        flowController?.run {
            if (wasClicked) {
                onPrecacheFinished()
            } else {
                onImpressionFinished()
            }
            // Clearing the controller turns any repeated result call into a no-op, so only one
            // outcome is reported for each shown promo.
            flowController = null
        }
    }
}

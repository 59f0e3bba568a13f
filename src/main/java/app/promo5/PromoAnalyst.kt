package app.promo5

import analytics4.AbstractAnalyst
import app.base.ConfigHelper
import app.promo4.AnalyticsEvent

/**
 * The analyst that hands every analytics event on to the promo controller as a promo event, once
 * the promo manager has attached the controller. Events logged before that are not kept.
 */
class PromoAnalyst : AbstractAnalyst() {

    @Volatile
    private var promoController: ConfigHelper? = null

    fun attachPromoController(promoController: ConfigHelper) {
        this.promoController = promoController
    }

    override fun setConsentGranted(consentGranted: Boolean) {}

    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {
        promoController?.onEvent(AnalyticsEvent.create(event, params))
    }
}

/*
 * Turns promo actions into analytics events whose parameters are the promo config's own params
 * plus the current device time in milliseconds.
 */
package analytics3

import app.analytics6.EventSender
import promo.config.PromoConfig
import promo6.PromoAction

internal class PromoEventTracker(private val analyticsSender: EventSender) {

    fun trackPromoAction(promoAction: PromoAction, promoConfig: PromoConfig) {
        // Actions missing from actionNames send nothing, and PROMO_CANCELED is reported under the
        // name PROMO_CLOSED.
        val eventName = actionNames[promoAction] ?: return
        analyticsSender.sendEvent(eventName, buildParams(promoConfig))
    }

    private fun buildParams(promoConfig: PromoConfig): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(promoConfig.params)
            // Written after putAll, so it replaces any config param also named device_time.
            put(KEY_DEVICE_TIME, System.currentTimeMillis().toString())
        }
    }

    private val actionNames = mapOf(
        PromoAction.PROMO_IMPRESSION to "PROMO_IMPRESSION",
        PromoAction.PROMO_CLICKED to "PROMO_CLICKED",
        PromoAction.PROMO_CANCELED to "PROMO_CLOSED"
    )

    companion object {
        private const val KEY_DEVICE_TIME = "device_time"
    }
}

package purchase.analytics

import analytics4.Analyst
import android.content.Context
import android.os.Build
import app.web2app.Web2AppStore
import java.util.Locale
import ltv.Web2AppManager

internal open class PurchaseAnalystImpl(
    context: Context,
    private val wrapped: Analyst
) : PurchaseAnalyst {

    /**
     * These names are rejected by the public logging methods. This class sends them through
     * `wrapped` directly to bypass that check. It must be declared before init, because init
     * already logs through logEvent.
     */
    private val eventNames: Array<String> = arrayOf(
        "subs_purchase_show",
        "subs_purchase_started",
        "subs_purchase_acknowledge_started",
        "subs_purchase_completed",
        "subs_purchase_cancelled",
        "subs_purchase_failed",
        "inapp_purchase_acknowledge_started",
        "inapp_purchase_completed",
        "inapp_purchase_cancelled",
        "inapp_purchase_failed",
        "start_trial",
        "subs_activated",
        "in_app_purchase"
    )
    private val storeInfo: Web2AppManager = Web2AppStore(context)

    init {
        sendBiEventOnce(context)
    }

    private fun addWebUaToken(map: MutableMap<String, String>, eventName: String): MutableMap<String, String> = map.apply {
        // Only completed events carry web_ua_token, and only when appId is non-null and non-empty.
        if (eventName == "inapp_purchase_completed" || eventName == "subs_purchase_completed") {
            storeInfo.appId?.let { if (it.isNotEmpty()) put("web_ua_token", it) }
        }
    }

    private fun assertNotManualEvent(event: String) {
        // `check` throws IllegalStateException, so a reserved name fails loudly instead of being
        // logged twice.
        check(!eventNames.contains(event)) { "You are logging $event event manually. Use IPurchaseAnalyst.logPurchaseCompleted() instead" }
    }

    private fun logMonetizationValue(eventName: String, sku: String) {
        if (eventName == "inapp_purchase_completed" || eventName == "subs_purchase_completed") {
            // A second event is sent only when storeInfo has a revenue for this sku. Its currency
            // is always reported as USD, whatever the product currency.
            storeInfo.getRevenue(sku)?.let { revenue ->
                wrapped.logEvent(
                    "subs_monetization_value", mapOf(
                        "af_revenue" to revenue.toFloat().toString(),
                        "af_currency" to "USD"
                    )
                )
            }
        }
    }

    private fun logPurchaseEvent(
        subsEventName: String,
        inAppEventName: String,
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?,
        includedEventParams: PurchaseEvent.() -> MutableMap<String, String>
    ) {
        val purchaseEvent = PurchaseEvent(product, source, extraParams)
        val eventName = if (product.isSubscription) subsEventName else inAppEventName
        // The map is the PurchaseEvent's cached lazy map, mutated in place. This is fine because a
        // new PurchaseEvent is built per call.
        val map = addWebUaToken(purchaseEvent.includedEventParams(), eventName)
        wrapped.logEvent(eventName, map)
        // Runs after the main event, so the monetization value always follows its completed event.
        logMonetizationValue(eventName, product.sku)
    }

    private fun logPurchaseEventWithBasePayment(
        subsEventName: String,
        inAppEventName: String,
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    ) {
        logPurchaseEvent(subsEventName, inAppEventName, product, source, extraParams, PurchaseEvent::paramsWithBasePaymentInfo)
    }

    private fun logPurchaseEventWithoutPayment(
        subsEventName: String,
        inAppEventName: String,
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    ) {
        logPurchaseEvent(subsEventName, inAppEventName, product, source, extraParams, PurchaseEvent::paramsWithoutPaymentInfo)
    }

    private fun sendBiEventOnce(context: Context) {
        val preferences = context.getSharedPreferences("com.dradario.analytics", Context.MODE_PRIVATE)
        val biEventSentKey = "bi_event_sent"
        if (!preferences.getBoolean(biEventSentKey, false)) {
            // The flag is stored before logging, so a failure while logging is never retried.
            preferences.edit().putBoolean(biEventSentKey, true).apply()
            logEvent(
                "dradario_bi_event", mapOf(
                    "screen" to screenName(context),
                    "device" to Build.DEVICE,
                    "model" to Build.MODEL
                )
            )
        }
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        assertNotManualEvent(event)
        wrapped.logEvent(event, params)
    }

    override fun logSubsActivated() {
        // "subs_activated" is reserved, so the guarded logSimpleEvent would throw here.
        wrapped.logSimpleEvent("subs_activated")
    }

    override fun logSimpleEvent(event: String) {
        assertNotManualEvent(event)
        wrapped.logSimpleEvent(event)
    }

    override fun logMarker(event: String) {
        wrapped.logMarker(event)
    }

    override fun logPurchaseCancelled(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseEventWithoutPayment("subs_purchase_cancelled", "inapp_purchase_cancelled", product, source, extraParams)
    }

    override fun logPurchaseStarted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseEventWithoutPayment("subs_purchase_started", "inapp_purchase_started", product, source, extraParams)
    }

    override fun logPurchaseAcknowledgeStarted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseEventWithBasePayment("subs_purchase_acknowledge_started", "inapp_purchase_acknowledge_started", product, source, extraParams)
    }

    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {
        assertNotManualEvent(event)
        wrapped.logFullEvent(event, params, timed)
    }

    override fun logTimedEvent(event: String, timed: Boolean) {
        assertNotManualEvent(event)
        wrapped.logTimedEvent(event, timed)
    }

    override fun logPurchaseFailed(product: PurchaseProduct, source: String, failReason: String, extraParams: Map<String, String>?) {
        // fail_reason is added after extraParams, so it overrides any fail_reason they contain.
        return logPurchaseEventWithBasePayment(
            "subs_purchase_failed", "inapp_purchase_failed",
            product, source, (extraParams ?: emptyMap()) + mapOf("fail_reason" to failReason)
        )
    }

    override fun logFakePurchase(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
    }

    override fun logPurchaseScreenShow(skusList: List<String>, source: String, extraParams: Map<String, String>?) {
        val map = mutableMapOf("screen_name" to source)
        skusList.forEachIndexed { index: Int, sku: String ->
            map[String.format(Locale.ENGLISH, "product_id_%d", index + 1)] = sku
        }
        // extraParams go in last and can override screen_name or product_id_n.
        wrapped.logEvent("subs_purchase_show", map.putAllFrom(extraParams))
    }

    override fun setEnabled(enabled: Boolean) {
        wrapped.setEnabled(enabled)
    }

    override fun setConsentGranted(consentGranted: Boolean) {
        wrapped.setConsentGranted(consentGranted)
    }

    override fun logPurchaseCompleted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?) {
        if (product.legalityState != LegalityState.FAKE) {
            val event =
                PurchaseEvent::paramsWithFullPaymentInfo.takeIf { product.isSubscription } ?: PurchaseEvent::paramsWithBasePaymentInfo
            logPurchaseEvent("subs_purchase_completed", "inapp_purchase_completed", product, source, extraParams, event)
            if (product.isSubscription) {
                // start_trial is sent only for trial subscriptions, and in_app_purchase for every
                // non-subscription. Both go after the completed event.
                if (product.isTrial) {
                    wrapped.logSimpleEvent("start_trial")
                }
            } else {
                wrapped.logSimpleEvent("in_app_purchase")
            }
        } else {
            logFakePurchase(product, source, extraParams)
        }
    }

    private companion object
}

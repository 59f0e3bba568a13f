package purchase.analytics

import analytics4.Analyst

/**
 * Event names owned by this interface must be sent through these methods. Passing them to
 * logEvent, logSimpleEvent or logTimedEvent fails the implementation's check.
 */
interface PurchaseAnalyst : Analyst {

    fun logSubsActivated()

    fun logPurchaseCancelled(product: PurchaseProduct, source: String, extraParams: Map<String, String>?)

    fun logPurchaseStarted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?)

    fun logPurchaseAcknowledgeStarted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?)

    fun logPurchaseFailed(product: PurchaseProduct, source: String, failReason: String, extraParams: Map<String, String>?)

    fun logFakePurchase(product: PurchaseProduct, source: String, extraParams: Map<String, String>?)

    /**
     * Logs purchase screen show event
     * event name - subs_purchase_show
     * params:
     *  screen_name      - source
     *  product_id_1     - first purchase product id
     *  product_id_2     - second purchase product id
     *  .....            - ...
     *  product_id_n     - final purchase product id
     *  extraParams are added as they are
     */
    fun logPurchaseScreenShow(skusList: List<String>, source: String, extraParams: Map<String, String>? = null)

    /**
     * FAKE products are not logged as completed. Subscriptions and in-app purchases send different
     * params and follow-up events.
     */
    fun logPurchaseCompleted(product: PurchaseProduct, source: String, extraParams: Map<String, String>?)
}

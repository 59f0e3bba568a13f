package purchase.analytics

internal data class PurchaseEvent(
    private val product: PurchaseProduct,
    private val source: String,
    private val extraParams: Map<String, String>?
) {

    /**
     * extraParams are put last, so they override price, currency, screen_name or product_id on a
     * key clash. A price of 4.99f becomes "4.99".
     */
    val paramsWithoutPaymentInfo: MutableMap<String, String> by lazy {
        mutableMapOf(
            "price" to product.price.toString(),
            "currency" to product.currency,
            "screen_name" to source,
            "product_id" to product.sku
        ).apply {
            if (product.isSubscription) {
                put("trial", product.isTrial.toString())
            } else {
                put("quantity", product.quantity.toString())
            }
            putAllFrom(extraParams)
        }
    }

    val paramsWithBasePaymentInfo: MutableMap<String, String> by lazy {
        // Each level copies its parent, so mutating a returned map never changes a lower level.
        paramsWithoutPaymentInfo.toMutableMap().apply {
            put("order_id", product.orderId)
            put("purchase_token", product.purchaseToken)
        }
    }

    val paramsWithFullPaymentInfo: MutableMap<String, String> by lazy {
        paramsWithBasePaymentInfo.toMutableMap().apply {
            // af_order_id and eventCurrency repeat order_id and currency under other keys.
            put("af_revenue", product.price.toString())
            put("af_order_id", product.orderId)
            put("eventCurrency", product.currency)
            put("af_class", "DEFAULT")
        }
    }

    companion object
}

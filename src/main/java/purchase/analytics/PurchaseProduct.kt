package purchase.analytics

/**
 * quantity is logged only for in-app products, and isTrial only for subscriptions.
 */
class PurchaseProduct(
    val sku: String,
    val isSubscription: Boolean,
    val isTrial: Boolean,
    val price: Float,
    val currency: String,
    val orderId: String,
    val purchaseToken: String,
    val legalityState: LegalityState,
    val quantity: Int
)

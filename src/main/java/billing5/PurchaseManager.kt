/*
 * Contract for buying a Product and for clearing, with results reported through callbacks.
 */
package billing5

interface PurchaseManager {
    fun clear(onCleared: () -> Unit, onError: (Throwable) -> Unit)
    fun buy(product: Product, purchaseCallback: PurchaseCallback, source: String, params: Map<String, String>? = null, runningPurchaseToken: String? = null)
}

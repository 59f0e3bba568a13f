/*
 * Receives each purchase outcome (error, completion, cancellation, restore or update) for the
 * affected Product.
 */
package billing5

interface PurchaseCallback {
    fun onPurchaseError(product: Product, error: Throwable)
    fun onPurchaseCompleted(product: Product)
    fun onPurchaseCancelled(product: Product)
    fun onPurchaseRestored(product: Product)
    fun onPurchaseUpdated(product: Product)
}

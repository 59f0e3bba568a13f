/*
 * Gives each purchase callback an empty body, so a subclass of this open class overrides only the
 * events it needs.
 */
package app.keys

import billing5.Product
import billing5.PurchaseCallback

open class EmptyBillingListener : PurchaseCallback {
    override fun onPurchaseError(product: Product, error: Throwable) {
    }

    override fun onPurchaseCompleted(product: Product) {
    }

    override fun onPurchaseCancelled(product: Product) {
    }

    override fun onPurchaseRestored(product: Product) {
    }

    override fun onPurchaseUpdated(product: Product) {
    }
}

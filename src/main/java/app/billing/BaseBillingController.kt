/*
 * Sets a product's legality from its order ID and ownership. An order ID beginning with GPA, in
 * any letter case, makes it legal. Otherwise an owned product is marked fake.
 */
package app.billing

import billing5.ActivityProvider
import billing5.AndroidStoreResolver
import billing5.Product

abstract class BaseBillingController(activityProvider: ActivityProvider) :
    AndroidStoreResolver(activityProvider) {

    open fun isGpaProduct(product: Product): Boolean =
        product.orderId.startsWith("GPA", ignoreCase = true)

    open fun updateProductState(product: Product, isBought: Boolean) {
        product.legalityState = when {
            // The order-ID check comes before isBought, so an owned product with a GPA order ID is
            // LEGAL, not FAKE.
            isGpaProduct(product) -> Product.LegalityState.LEGAL
            isBought -> Product.LegalityState.FAKE
            else -> Product.LegalityState.NOT_DETECTED
        }
    }
    companion object


}

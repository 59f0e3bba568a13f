/*
 * Converts a billing Product into the analytics PurchaseProduct. It translates the legality state
 * one value at a time and always sets quantity to one.
 */
package purchase

import billing5.Product
import purchase.analytics.LegalityState
import purchase.analytics.PurchaseProduct

/**
 * The when covers every billing state with no else branch, so adding a state there stops this from
 * compiling.
 */
private fun Product.LegalityState.toVerificationStatus(): LegalityState {
    return when (this) {
        Product.LegalityState.FAKE -> LegalityState.FAKE
        Product.LegalityState.LEGAL -> LegalityState.LEGAL
        Product.LegalityState.NOT_DETECTED -> LegalityState.NOT_DETECTED
    }
}

fun Product.toProductInfo(): PurchaseProduct {
    return PurchaseProduct(
        sku = sku,
        isSubscription = productType == Product.ProductType.SUBSCRIPTION,
        isTrial = isTrialAvailable,
        price = priceAmount,
        currency = currency,
        orderId = orderId,
        purchaseToken = purchaseToken,
        legalityState = legalityState.toVerificationStatus(),
        quantity = 1,
    )
}

package com.android.billingclient.api

/**
 * Test-only door to the Play Billing stand-in's store: only tests may make it answer paid.
 */
object StandInStoreAccess {
    fun addPurchase(productType: String, purchase: Purchase) = StandInStore.addPurchase(productType, purchase)

    fun reset() = StandInStore.clear()

    /** A subscription listing with the given offers, each a list of (price in micros, billing period) phases. */
    fun subscription(productId: String, vararg offers: List<Pair<Long, String>>): ProductDetails =
        ProductDetails(productId, BillingClient.ProductType.SUBS, productId, "", null, offers.mapIndexed { index, phases ->
            ProductDetails.SubscriptionOfferDetails("$productId:$index", ProductDetails.PricingPhases(phases.map { (micros, period) ->
                ProductDetails.PricingPhase(micros, "$" + String.format(java.util.Locale.US, "%.2f", micros / 1e6), "USD", period)
            }))
        })
}

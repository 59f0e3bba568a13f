/*
 * Turns Play Billing product details into Product entries and keeps them, along with purchases
 * keyed by product id, in thread-safe collections. In-app details with a one-time offer become one
 * NON_CONSUMABLE Product each, and every other type becomes one SUBSCRIPTION Product per offer.
 * The per-product offer count is recorded as a side effect. Both public update methods pass
 * clear=false, so entries accumulate. A purchase replaces any earlier purchase stored under the
 * same first product id.
 */
package billing4

import app.billing.BillingPeriod
import billing5.Product
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Internal cache for products and purchases.
 */
class ProductCache {
    /**
     * Copy-on-write set: each add copies the backing array, while reads iterate a snapshot.
     */
    private val products: MutableSet<Product> = CopyOnWriteArraySet()
    /**
     * Number of subscription offers per product id, written by toSubscriptionProducts.
     */
    private val productCounts = ConcurrentHashMap<String, Int>()
    private val purchases = ConcurrentHashMap<String, Purchase>()

    /**
     * A null list leaves the cache untouched, even when clear is true.
     */
    private fun storePurchases(purchases: List<Purchase>?, clear: Boolean) {
        purchases?.let {
            if (clear) this.purchases.clear()
            purchases.forEach {
                // first() throws if a purchase lists no products, whereas addPurchase skips such a
                // purchase.
                this.purchases[it.products.first()] = it
            }
        }
    }

    private fun storeProductDetails(skuDetails: List<ProductDetails>?, clear: Boolean) {
        skuDetails?.let {
            if (clear) this.products.clear()
            skuDetails.forEach {
                // Any product type other than "inapp" goes down the subscription path.
                if (it.productType == "inapp") {
                    toInAppProduct(it)?.let(this.products::add)
                } else {
                    this.products.addAll(toSubscriptionProducts(it))
                }
            }
        }
    }

    /**
     * For example, 4990000 micros becomes 4.99; Float arithmetic may round larger amounts.
     */
    private fun microsToUnits(priceMicros: Float): Float = (priceMicros / 1000000f)

    private fun toInAppProduct(details: ProductDetails): Product? {
        // In-app details without a one-time offer yield null, so nothing is added for them.
        val offerDetails = details.oneTimePurchaseOfferDetails ?: return null

        return Product(
            sku = details.productId,
            productType = Product.ProductType.NON_CONSUMABLE,
            priceAmount = microsToUnits(offerDetails.priceAmountMicros.toFloat()),
            price = offerDetails.formattedPrice,
            name = details.name,
            description = details.description,
            currency = offerDetails.priceCurrencyCode
        )
    }

    private fun toSubscriptionProducts(details: ProductDetails): List<Product> =
        details.subscriptionOfferDetails?.also {
            // Offer positions in this list become offerIndex, which findProduct(sku, offerIndex)
            // matches against.
            productCounts[details.productId] = it.size
        }?.mapIndexed { offerIndex, offer ->
            val regularPhase = offer.pricingPhases.pricingPhaseList.last()
            // The regular price is the last phase. The trial is the first free phase, and the
            // intro is the first paid phase cheaper than the regular one. For phases of 0, 1990000
            // and 4990000 micros, that gives a trial, an intro at 1.99 and a regular price of
            // 4.99. last() throws on an empty phase list.
            val freeTrialPhase = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L }
            val introPhase = offer.pricingPhases
                .pricingPhaseList
                .firstOrNull { it.priceAmountMicros > 0L && it.priceAmountMicros < regularPhase.priceAmountMicros }

            Product(
                sku = details.productId,
                productType = Product.ProductType.SUBSCRIPTION,
                priceAmount = microsToUnits(regularPhase.priceAmountMicros.toFloat()),
                price = regularPhase.formattedPrice,
                name = details.name,
                description = details.description,
                currency = regularPhase.priceCurrencyCode,
                freeTrialPeriod = freeTrialPhase?.billingPeriod?.let(BillingPeriod.Companion::parse),
                introductoryPricePeriod = introPhase?.billingPeriod?.let(BillingPeriod.Companion::parse),
                introductoryPrice = introPhase?.formattedPrice,
                introductoryPriceAmount = introPhase?.priceAmountMicros?.toFloat()?.let(this::microsToUnits),
                subscriptionPeriod = regularPhase.billingPeriod,
                offerIndex = offerIndex,
                offerTags = offer.offerTags
            )
        } ?: emptyList()

    /**
     * Adds the given purchases to the cache without clearing it
     */
    fun updatePurchases(purchases: List<Purchase>?) = storePurchases(purchases, false)

    /**
     * Adds the given product details to the cache without clearing it
     */
    fun updateProductDetails(skuDetails: List<ProductDetails>?) = storeProductDetails(skuDetails, false)

    /**
     * Finds a specific product by its SKU
     */
    fun findProduct(sku: String, offerIndex: Int): Product? =
        products.find { it.sku == sku && it.offerIndex == offerIndex }


    /**
     * Returns a list of all cached products
     */
    fun getAllProducts(): List<Product> = products.toList()

    /**
     * Returns a list of all cached purchases
     */
    fun getAllPurchases(): List<Purchase> = purchases.values.toList()

    /**
     * Returns the cached purchase for the given SKU
     */
    fun getPurchase(sku: String): Purchase? = purchases[sku]

    /**
     * Removes and returns the cached purchase for the given SKU
     */
    fun removePurchase(sku: String): Purchase? = purchases.remove(sku)

    /**
     * Stores a purchase under its first product, if it has one
     */
    fun addPurchase(purchase: Purchase) {
        // Purchases with no product ids are skipped rather than stored.
        purchase.products.firstOrNull()?.let {
            purchases[it] = purchase
        }
    }
}

/*
 * Describes one purchasable store item: its sku, kind, price and trial details, plus orderId,
 * purchaseToken and legalityState, which stay mutable so they can be filled in after construction.
 * The secondary constructors build a product from a sku alone, with either a ProductType or a raw
 * type string that fromType maps onto the enum. The derived flags read only the type and the free
 * trial period.
 */
package billing5

/**
 * With no type argument the default is SUBSCRIPTION, but the string constructor with a null type
 * yields NON_CONSUMABLE.
 */
class Product(
    val sku: String,
    val productType: ProductType = ProductType.SUBSCRIPTION,
    var orderId: String = "",
    var purchaseToken: String = "",
    val priceAmount: Float = 0.toFloat(),
    val price: String = "",
    private val name: String = "",
    private val description: String = "",
    val currency: String = "",
    private val trialPeriod: Long = 0,
    val freeTrialPeriod: PeriodValue? = null,
    private val introductoryPricePeriod: PeriodValue? = null,
    val introductoryPrice: String? = null,
    private val introductoryPriceAmount: Float? = null,
    var legalityState: LegalityState = LegalityState.NOT_DETECTED,
    private val subscriptionPeriod: String = "",
    val offerIndex: Int = 0,
    private val offerTags: List<String> = emptyList()) {

    constructor(sku: String, type: ProductType) : this(sku, productType = type)

    /**
     * Matching is exact and case-sensitive, so "consumable" gives CONSUMABLE but "Consumable"
     * gives NON_CONSUMABLE.
     */
    constructor(itemId: String, itemType: String?) : this(itemId, ProductType.fromType(itemType))

    /**
     * Uses only freeTrialPeriod and ignores the Long trialPeriod field.
     */
    val hasFreeTrial: Boolean
        get() = !freeTrialPeriod.isNullOrZero()

    val isConsumable: Boolean
        get() = productType == ProductType.CONSUMABLE

    val isSubscription: Boolean
        get() = productType == ProductType.SUBSCRIPTION

    /**
     * Alias of hasFreeTrial, so the two flags always agree.
     */
    val isTrialAvailable: Boolean
        get() = hasFreeTrial

    /**
     * The label reads IaProduct and private fields are included. String fields appear in single
     * quotes, while nullable values, numbers and lists print as is, so a missing introductoryPrice
     * shows as null.
     */
    override fun toString(): String {
        return "IaProduct(" +
                "sku='" + sku + '\''.toString() +
                ", productType=" + productType +
                ", orderId='" + orderId + '\''.toString() +
                ", purchaseToken='" + purchaseToken + '\''.toString() +
                ", priceAmount=" + priceAmount +
                ", price='" + price + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", currency='" + currency + '\''.toString() +
                ", trialPeriod=" + trialPeriod +
                ", freeTrialPeriod=" + freeTrialPeriod +
                ", introductoryPricePeriod=" + introductoryPricePeriod +
                ", introductoryPrice=" + introductoryPrice +
                ", introductoryPriceAmount=" + introductoryPriceAmount +
                ", legalityState=" + legalityState +
                ", subscriptionPeriod='" + subscriptionPeriod + '\''.toString() +
                ", offerIndex=" + offerIndex +
                ", offerTags=" + offerTags +
                ')'.toString()
    }

    enum class ProductType(val type: String) {
        NON_CONSUMABLE("nonConsumable"),
        CONSUMABLE("consumable"),
        SUBSCRIPTION("subscription");

        companion object {
            // Unknown or missing type names fall back to NON_CONSUMABLE
            fun fromType(type: String?): ProductType {
                // Entries are checked in declaration order. The type strings are distinct, so at
                // most one can match.
                ProductType.entries.forEach {
                    if (type == it.type) return it
                }
                return ProductType.NON_CONSUMABLE
            }
        }
    }

    enum class LegalityState {
        NOT_DETECTED,
        FAKE,
        LEGAL;
    }
}

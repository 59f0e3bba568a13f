/*
 * Models a purchasable item: its sku and type are fixed at creation, while its price, currency,
 * name and ownership are filled in later. Public construction takes the type as text and maps it
 * through ProductType.fromValue.
 */
package com.dradario.inapplibrary

data class IaProduct private constructor(
        val sku: String,
        var isBought: Boolean = false,
        var productType: ProductType,
        var priceAmount: Float = 0f,
        var price: String = "",
        var name: String = "",
        var currency: String = ""
) {
    private constructor(sku: String, type: ProductType) : this(sku, false, type)

    /**
     * For example, "consumable" becomes CONSUMABLE, while null or an unknown string such as "foo"
     * becomes NON_CONSUMABLE.
     */
    constructor(sku: String, productType: String?) : this(sku, ProductType.fromValue(productType))

    enum class ProductType(private val type: String) {
        NON_CONSUMABLE("nonConsumable"),
        CONSUMABLE("consumable"),
        SUBSCRIPTION("subscription");

        companion object {
            fun fromValue(value: String?): ProductType = values()
                    .find { it.getValue() == value }
                    ?: ProductType.NON_CONSUMABLE
        }

        fun getValue() = type
    }

}

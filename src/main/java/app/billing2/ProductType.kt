/*
 * Maps product types to billing strings; both consumable kinds become "inapp", subscriptions
 * "subs".
 */
package app.billing2

import billing5.Product

fun Product.ProductType.toBillingType() = when (this) {
    Product.ProductType.NON_CONSUMABLE -> "inapp"
    Product.ProductType.CONSUMABLE -> "inapp"
    Product.ProductType.SUBSCRIPTION -> "subs"
}

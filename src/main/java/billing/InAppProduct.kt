/*
 * Holds a store product's id and type as a value: two instances are equal only when both fields
 * match. The hash folds both fields together with factor 31, so equal products always hash alike.
 */
package billing

class InAppProduct(val productId: String, val productType: String) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is InAppProduct &&
                productId == other.productId &&
                productType == other.productType
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + productType.hashCode()
        return result
    }

    override fun toString(): String {
        return "InApp(productId=$productId, productType=$productType)"
    }
}

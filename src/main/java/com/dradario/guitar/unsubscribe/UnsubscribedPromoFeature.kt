package com.dradario.guitar.unsubscribe

import app.annotations.FieldName
import app.promo4.KeyedItem

/**
 * Unsubscribed promo Feature object
 *
 * @property productId a parameter of the unsubscribed promo
 */
internal class UnsubscribedPromoFeature(productId: String = "") : KeyedItem {

    companion object {
        /**
         * Private and not const, so it is read only through key.
         */
        private val KEY = "unsubscribed_promo"
    }

    override val key: String = KEY

    /**
     * The constructor argument only seeds this value, and it stays mutable afterwards. It defaults
     * to an empty string.
     */
    @field:FieldName("product_id")
    var productId: String = productId

}

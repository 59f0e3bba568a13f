package com.dradario.subscriptions.entity

import app.annotations.FieldName

/**
 * One product card of the subscription screen, as the config gives it. The description may hold a
 * %s for the product's price; a discount above 0 is shown as a percentage saved.
 */
class ProductFeature {
    @FieldName("product_id")
    var productId: String = ""

    @FieldName("title")
    var productTitle: String? = null

    @FieldName("description")
    var productDescription: String? = null

    @FieldName("discount")
    var discount: Int = 0
}

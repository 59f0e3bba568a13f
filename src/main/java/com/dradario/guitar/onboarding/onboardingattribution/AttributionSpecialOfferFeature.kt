/*
 * Holds an attribution special offer as a serializable keyed item, keyed by KEY, with one product
 * id bound to the field name special_offer_product_id.
 */
package com.dradario.guitar.onboarding.onboardingattribution

import app.promo4.KeyedItem
import app.annotations.FieldName
import java.io.Serializable

class AttributionSpecialOfferFeature : KeyedItem, Serializable {

    companion object {
        const val KEY = "attribution_special_offer"
    }

    override val key: String = KEY

    @field:FieldName(
            "special_offer_product_id"
    )
    lateinit var specialOfferProductId: String
}

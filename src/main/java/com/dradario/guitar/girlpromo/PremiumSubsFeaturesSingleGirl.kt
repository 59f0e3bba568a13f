/*
 * Config item keyed "premium_subs_features_single_girl" with a product id and subscription period.
 * It also holds three exposed values: close time (default 3), button text (default "Start
 * Subscription") and bold price (default true).
 */
package com.dradario.guitar.girlpromo

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

class PremiumSubsFeaturesSingleGirl : KeyedItem {
    override val key: String = KEY

    @FieldName("product_id")
    var productId: String? = null

    @FieldName("period_type_subscription")
    var periodTypeSubscription: String? = null

    @FieldName("close_time")
    @Exposed
    var closeTime: Int = 3

    @FieldName("button_text")
    @Exposed
    var buttonText: String = DEFAULT_BUTTON_TEXT

    @FieldName("bold_price")
    @Exposed
    var boldPrice: Boolean = true

    companion object {
        const val KEY = "premium_subs_features_single_girl"
        const val DEFAULT_BUTTON_TEXT = "Start Subscription"
    }
}

package com.dradario.guitar.girlpromo

import com.dradario.guitar.R
import com.dradario.subscriptions.ui.SubscriptionsUi

/**
 * The girl promo's look: the offer stands on the right, beside the picture.
 */
class GirlPromoUi : SubscriptionsUi {
    override val layout: Int = R.layout.activity_subscription_girl
}

package com.dradario.subscriptions.feature

import app.annotations.FieldName
import app.promo4.KeyedItem

/**
 * The config's switch for the subscription screens: a disabled feature closes them.
 */
class SubscriptionsFeature : KeyedItem {
    override val key: String = "subscriptions"

    @FieldName("enabled")
    var enabled: Boolean = true
}

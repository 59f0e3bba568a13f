/*
 * Keyed feature toggle, on by default, whose enabled flag is bound to the "enabled" field.
 */
package com.dradario.sellator

import app.annotations.FieldName
import app.promo4.KeyedItem

class SellatorFeature(
    @FieldName("enabled") var enabled: Boolean = true
) : KeyedItem {

    override val key: String = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "sellator"
    }
}

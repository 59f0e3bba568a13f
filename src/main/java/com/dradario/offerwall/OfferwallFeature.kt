/*
 * Keyed settings item whose key is the offerwall constant, holding one enabled flag.
 */
package com.dradario.offerwall

import app.annotations.FieldName
import app.promo4.KeyedItem

class OfferwallFeature(
    @FieldName("enabled") var enabled: Boolean = false
) : KeyedItem {

    override val key: String = KEY

    companion object {
        const val KEY = "offerwall"
    }
}

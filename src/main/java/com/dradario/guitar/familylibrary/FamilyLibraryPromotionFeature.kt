/*
 * Config item keyed "family_library_promotion" with one flag, read from the "is_enabled" field and
 * off by default.
 */
package com.dradario.guitar.familylibrary

import app.annotations.FieldName
import app.promo4.KeyedItem

class FamilyLibraryPromotionFeature : KeyedItem {

    override val key: String
        get() = KEY

    @FieldName("is_enabled")
    var isEnabled: Boolean = false

    companion object {
        const val KEY = "family_library_promotion"
    }
}

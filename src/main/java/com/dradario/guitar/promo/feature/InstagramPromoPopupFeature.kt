/*
 * Holds the instagram_promo_popup settings: an Int positions array, empty by default, and an
 * Instagram id with a fixed default; KEY is reachable from other code.
 */
package com.dradario.guitar.promo.feature

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

internal class InstagramPromoPopupFeature : KeyedItem {

    companion object {
        const val KEY = "instagram_promo_popup"
        private const val DEFAULT_INSTAGRAM_ID = "realguitar.app"
    }

    override val key: String = KEY

    @field:FieldName("positions")
    @field:Exposed
    var positions: Array<Int> = arrayOf()

    @field:FieldName("instagram_id")
    @field:Exposed
    var instagramId: String = DEFAULT_INSTAGRAM_ID

}

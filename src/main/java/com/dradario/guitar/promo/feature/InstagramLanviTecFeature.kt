/*
 * Holds the settings kept under the key instagram_cross_promo: an enabled flag that starts true,
 * and an Instagram id with a fixed default.
 */
package com.dradario.guitar.promo.feature

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

internal class InstagramLanviTecFeature : KeyedItem {

    override val key: String = KEY

    @field:FieldName("enabled")
    @field:Exposed
    var enabled: Boolean = true

    @field:FieldName("instagram_id")
    @field:Exposed
    var instagramId: String = DEFAULT_INSTAGRAM_ID

    private companion object {
        private const val KEY = "instagram_cross_promo"
        private const val DEFAULT_INSTAGRAM_ID = "realguitar.app"
    }

}

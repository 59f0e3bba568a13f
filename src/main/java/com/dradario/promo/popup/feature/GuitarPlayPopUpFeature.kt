/*
 * Keyed item with an app link and a close time, each tied to a named field by @FieldName and
 * starting from built-in defaults.
 */
package com.dradario.promo.popup.feature

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

class GuitarPlayPopUpFeature : KeyedItem {
    override val key: String = KEY

    @FieldName("app_url")
    var appUrl: String? = "https://play.google.com/store/apps/details?id=com.example.guitar.player"

    @FieldName("close_time")
    @Exposed
    var closeTime: Long = 3L

    companion object {
        const val KEY: String = "guitar_play_pop_up"
        /**
         * One shared instance that holds those defaults.
         */
        val DEFAULT: GuitarPlayPopUpFeature = GuitarPlayPopUpFeature()
    }
}

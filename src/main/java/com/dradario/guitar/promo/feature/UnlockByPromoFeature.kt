/*
 * Holds the unlock_by_reward settings: enabled, adsLocked and unlockedSongsCount start false or
 * zero, and only bundleGuitarLocked starts true.
 */
package com.dradario.guitar.promo.feature

import app.annotations.FieldName
import app.promo4.KeyedItem

internal class UnlockByPromoFeature : KeyedItem {

    companion object {
        const val KEY = "unlock_by_reward"
    }

    override val key: String = KEY

    @field:FieldName("ads_locked")
    var adsLocked = false

    @field:FieldName("enabled")
    var enabled = false

    @field:FieldName("unlocked_songs")
    var unlockedSongsCount = 0

    @field:FieldName("bundle_guitar_locked")
    var bundleGuitarLocked = true

}

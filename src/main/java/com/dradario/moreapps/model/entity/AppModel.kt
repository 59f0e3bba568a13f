/*
 * Serializable value describing one promoted app: display text, image URLs, badge flags and store
 * identifiers.
 */
package com.dradario.moreapps.model.entity

import java.io.Serializable

data class AppModel(
    internal val name: String,
    val title: String,
    val description: String,
    internal val iconUrl: String,
    internal val bgPortraitUrl: String,
    internal val bgLandscapeUrl: String,
    val packageName: String,
    val hideFreeRibbon: Boolean,
    internal val hasFreeMark: Boolean,
    val isInstalled: Boolean,
    internal val hasNewMark: Boolean,
    val isDefault: Boolean,
    val productId: String,
    val linkToApp: String
) : Serializable {

    /**
     * Derived from name at construction, e.g. name "chess" gives "sfx/more_apps_chess.mp3"; as a
     * body property it is left out of equals and toString.
     */
    internal val soundPath: String = "sfx/more_apps_$name.mp3"

}

/*
 * Holds the main_screen_cross_promo settings as two arrays, items and rotator, which both start
 * empty. Each item is a LanviTecItem of display strings and links. Its setters are private, so
 * outside code reads the item values but never assigns them.
 */
package com.dradario.guitar.ui.screen.main.cross

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

/**
 * Cross promo Feature object
 *
 */
class LanviTecFeature : KeyedItem {

    override val key: String = KEY

    @field:FieldName("items")
    var items: Array<LanviTecItem> = arrayOf()

    @field:FieldName("rotator")
    var rotator: Array<String> = arrayOf()

    class LanviTecItem {

        // With a private setter, a value other than the empty default can only come from inside
        // this class or from writing the annotated backing field directly.
        @field:FieldName("name")
        var name: String = ""
            private set

        @field:FieldName("title")
        var title: String = ""
            private set

        @field:FieldName("description")
        var description: String = ""
            private set

        @field:FieldName("bg_color")
        var bgColor: String = ""
            private set

        @field:FieldName("button_title")
        var buttonTitle: String = ""
            private set

        @field:FieldName("badge_title")
        var badgeTitle: String = ""
            private set

        @field:FieldName("image_url")
        @field:Exposed
        var imageUrl: String = ""
            private set

        @field:FieldName("paid_url")
        var paidUrl: String = ""
            private set

        @field:FieldName("free_url")
        var freeUrl: String = ""
            private set

        @field:FieldName("package_name")
        @field:Exposed
        var packageName: String = ""
            private set

    }

    companion object {
        const val KEY = "main_screen_cross_promo"
    }

}

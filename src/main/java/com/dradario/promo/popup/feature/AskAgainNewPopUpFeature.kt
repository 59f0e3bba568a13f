/*
 * Keyed item holding a pop-up message plus confirm and decline texts; @FieldName ties each
 * property to a named field, and all three stay null until set.
 */
package com.dradario.promo.popup.feature

import app.annotations.FieldName
import app.promo4.KeyedItem

class AskAgainNewPopUpFeature : KeyedItem {
    override val key: String = KEY

    @FieldName("message")
    var message: String? = null

    @FieldName("confirm_text")
    var confirmText: String? = null

    @FieldName("decline_text")
    var declineText: String? = null

    companion object {
        const val KEY = "ask_again_pop_up_new"
    }
}

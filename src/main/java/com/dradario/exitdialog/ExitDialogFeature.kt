/*
 * Holds the exit dialog settings stored under the key "exit_dialog": a header image URL,
 * description and three button texts, and a list of apps, each with a name and id. @FieldName
 * supplies the external field names. Every field is nullable and defaults to null, so absent
 * values stay null.
 */
package com.dradario.exitdialog

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

class ExitDialogFeature : KeyedItem {

    @Exposed
    @FieldName("header_url")
    var headerUrl: String? = null

    @Exposed
    @FieldName("description")
    var description: String? = null

    @Exposed
    @FieldName("positive_text")
    var positiveText: String? = null

    @Exposed
    @FieldName("negative_text")
    var negativeText: String? = null

    @Exposed
    @FieldName("neutral_text")
    var neutralText: String? = null

    @FieldName("apps")
    var exitApps: Array<ExitAppItem>? = null

    override val key: String
        get() = KEY

    data class ExitAppItem(

        @JvmField
        @FieldName("app_name")
        var appName: String? = null,

        @JvmField
        @FieldName("app_id")
        var appId: String? = null

    )

    companion object {
        const val KEY = "exit_dialog"
    }
}

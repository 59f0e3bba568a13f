/*
 * Models exit dialog settings: apps to list plus optional button texts and a description, tagged
 * with @OptionalField and snake_case @FieldAlias names.
 */
package com.dradario.exit_dialog

import com.dradario.custompromos.annotations.FieldAlias
import com.dradario.custompromos.annotations.OptionalField

class ExitDialogFeature {
    companion object {
        const val PROMO_NAME = "exit_dialog"
    }

    // The backing field keeps the name "apps"; it is exposed as exitApps
    private var apps: Array<ExitAppItem>? = null

    /**
     * Reads and writes straight through to apps, which starts as null.
     */
    var exitApps: Array<ExitAppItem>?
        get() = apps
        set(value) {
            apps = value
        }

    @OptionalField
    @FieldAlias("positive_text") var positiveText: String? = null
    @OptionalField
    @FieldAlias("neutral_text") var neutralText: String? = null
    @OptionalField
    @FieldAlias("negative_text") var negativeText: String? = null
    @OptionalField
    @FieldAlias("description") var description: String? = null

    data class ExitAppItem(@JvmField var app_name: String? = null, @JvmField var app_id: String? = null) {
        @OptionalField
        @FieldAlias("header_url") var headerUrl: String? = null
    }
}

/*
 * Settings shared by every ad unit: a required id and an enabled flag that defaults to true.
 */
package com.dradario.advt.promo.feature

import app.annotations.Exposed
import app.annotations.FieldName

internal open class BaseAdvtFeatureConfig {
    @FieldName("id")
    lateinit var id: String
    @FieldName("enabled")
    @Exposed
    var enabled: Boolean = true
}

/*
 * Interstitial settings add an impressions limit to the shared unit fields, defaulting to -1.
 */
package com.dradario.advt.promo.feature

import app.annotations.Exposed
import app.annotations.FieldName

internal class InterstitialFeatureConfig : BaseAdvtFeatureConfig() {
    @FieldName("impressions_limit")
    @Exposed
    var impressionsLimit: Int = -1
}

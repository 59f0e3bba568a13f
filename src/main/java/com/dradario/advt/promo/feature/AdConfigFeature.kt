/*
 * Holds the ad settings kept under the "ad_config" key: an app id plus one settings object per ad
 * format, each filled from the field named in its annotation.
 */
package com.dradario.advt.promo.feature

import app.annotations.FieldName
import app.promo4.KeyedItem

internal class AdConfigFeature : KeyedItem {
    override val key: String = "ad_config"

    /**
     * Each lateinit property throws if it is read before being set.
     */
    @FieldName("app_id")
    lateinit var appId: String
    @FieldName("banner")
    lateinit var bannerConfig: BaseAdvtFeatureConfig
    @FieldName("interstitial")
    lateinit var interstitialConfig: InterstitialFeatureConfig
    @FieldName("rewarded")
    lateinit var rewardedVideoConfig: BaseAdvtFeatureConfig
    @FieldName("native")
    lateinit var nativeBannerConfig: BaseAdvtFeatureConfig
}

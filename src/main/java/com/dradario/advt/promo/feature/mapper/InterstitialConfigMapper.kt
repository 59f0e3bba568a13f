/*
 * Copies an interstitial's id, enabled flag and impressions limit into an ImpressionLimitConfig.
 * The limit passes through unchanged, so the -1 default arrives as is.
 */
package com.dradario.advt.promo.feature.mapper

import ads.config.ImpressionLimitConfig
import com.dradario.advt.promo.feature.InterstitialFeatureConfig

internal class InterstitialConfigMapper {
    fun transform(feature: InterstitialFeatureConfig): ImpressionLimitConfig =
        ImpressionLimitConfig(
            id = feature.id,
            enabled = feature.enabled,
            impressionsLimit = feature.impressionsLimit
        )
}

/*
 * Converts an AdConfigFeature into an AdConfig. Banner, rewarded and native settings go through
 * one shared BaseAdvtConfigMapper, and interstitial settings go through InterstitialConfigMapper.
 */
package com.dradario.advt.promo.feature.mapper

import ads.config.AdConfig
import com.dradario.advt.promo.feature.AdConfigFeature

internal class AdConfigMapper {

    private val baseAdvtMapper = BaseAdvtConfigMapper()
    private val interstitialConfigMapper = InterstitialConfigMapper()

    /**
     * Reads every lateinit field of the feature and of its nested settings, so it throws if any of
     * them was never set.
     */
    fun transform(feature: AdConfigFeature): AdConfig =
        AdConfig(
            appId = feature.appId,
            bannerConfig = baseAdvtMapper.transform(feature.bannerConfig),
            interstitialConfig = interstitialConfigMapper.transform(feature.interstitialConfig),
            rewardedVideoConfig = baseAdvtMapper.transform(feature.rewardedVideoConfig),
            nativeBannerConfig = baseAdvtMapper.transform(feature.nativeBannerConfig)
        )
}

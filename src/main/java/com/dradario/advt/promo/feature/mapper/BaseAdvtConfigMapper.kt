/*
 * Copies the id and enabled flag of one ad unit's settings into an AdUnitConfig.
 */
package com.dradario.advt.promo.feature.mapper

import ads.config.AdUnitConfig
import com.dradario.advt.promo.feature.BaseAdvtFeatureConfig

internal class BaseAdvtConfigMapper {
    /**
     * Reading the lateinit id throws if it was never set.
     */
    fun transform(feature: BaseAdvtFeatureConfig): AdUnitConfig =
        AdUnitConfig(id = feature.id, enabled = feature.enabled)
}

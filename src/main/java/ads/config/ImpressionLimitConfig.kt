/*
 * Ad unit config that adds the raw impressions cap read by AdConfig.
 */
package ads.config

class ImpressionLimitConfig
constructor(id: String, enabled: Boolean, val impressionsLimit: Int) : AdUnitConfig(id, enabled)

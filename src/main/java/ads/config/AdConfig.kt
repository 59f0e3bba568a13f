/*
 * Holds the ad settings for one app id (banner, interstitial, rewarded video and native banner
 * unit configs) and compares by value over all five. Callers look up a unit by AdType through
 * configFor, which isEnabledFor reads to decide whether a type is on. The interstitial's
 * impression cap is read through getInterstitialImpressionLimit.
 */
package ads.config

import ads.AdType

class AdConfig(
    private val appId: String,
    private val bannerConfig: AdUnitConfig,
    private val interstitialConfig: ImpressionLimitConfig,
    private val rewardedVideoConfig: AdUnitConfig,
    private val nativeBannerConfig: AdUnitConfig
) {

    /**
     * The interstitial entry is an ImpressionLimitConfig, so the common result type is
     * AdUnitConfig.
     */
    fun configFor(type: AdType) = when (type) {
        AdType.BANNER -> bannerConfig
        AdType.INTERSTITIAL -> interstitialConfig
        AdType.REWARDED_VIDEO -> rewardedVideoConfig
    }

    /**
     * Normalises the raw cap: -1 becomes Int.MAX_VALUE, any other negative becomes 0, and 0 or
     * more passes through unchanged. For example, -7 gives 0 and 3 gives 3.
     */
    fun getInterstitialImpressionLimit(): Int {
        var limit = interstitialConfig.impressionsLimit
        when {
            limit == -1 -> limit = Int.MAX_VALUE
            limit < 0 -> limit = 0
        }
        return limit
    }

    fun isEnabledFor(advtType: AdType) = configFor(advtType).isEnabled

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdConfig) return false

        if (appId != other.appId) return false
        if (bannerConfig != other.bannerConfig) return false
        if (interstitialConfig != other.interstitialConfig) return false
        if (rewardedVideoConfig != other.rewardedVideoConfig) return false
        if (nativeBannerConfig != other.nativeBannerConfig) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + bannerConfig.hashCode()
        result = 31 * result + interstitialConfig.hashCode()
        result = 31 * result + rewardedVideoConfig.hashCode()
        result = 31 * result + nativeBannerConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdConfig(appId=$appId, bannerConfig=$bannerConfig, " +
                "interstitialConfig=$interstitialConfig, rewardedVideoConfig=$rewardedVideoConfig, " +
                "nativeBannerConfig=$nativeBannerConfig)"
    }

}

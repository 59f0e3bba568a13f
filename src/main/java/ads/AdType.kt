/*
 * Names the three ad formats, each with a string name, plus full-screen grouping checks.
 */
package ads

enum class AdType(val typeName: String) {
    BANNER("banner"),
    REWARDED_VIDEO("rewarded"),
    INTERSTITIAL("interstitial");

    val isRewardedOrInterstitial: Boolean
        get() = this == INTERSTITIAL || this == REWARDED_VIDEO

    val isInterstitial: Boolean
        get() = this == INTERSTITIAL
}

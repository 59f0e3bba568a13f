package com.applovin.mediation.ads

/**
 * Test-only door to the AppLovin MAX stand-in: the user closes rewarded videos before their reward.
 */
object StandInAdsAccess {
    fun closeRewardedBeforeTheReward(closed: Boolean) {
        MaxRewardedAd.closedBeforeReward = closed
    }
}

// Stand-in for com.applovin.mediation.MaxRewardedAdListener (AppLovin MAX, not served here).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}

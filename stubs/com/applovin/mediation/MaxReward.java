// Stand-in for com.applovin.mediation.MaxReward (AppLovin MAX, not served here): the reward of a watched
// rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}

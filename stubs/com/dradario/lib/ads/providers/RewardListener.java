// Stand-in for the maker's ad library reward callback (com.dradario.lib.ads, not served here).
package com.dradario.lib.ads.providers;

public interface RewardListener {
    void onReward(int rewardAmount);
}

package com.dradario.guitar.reward;

/**
 * The rewards that rewarded ads grant, added up.
 */
public final class RewardManager {
    private static int rewards;

    private RewardManager() {
    }

    public static synchronized void addReward(int amount) {
        rewards += amount;
    }

    public static synchronized int getRewards() {
        return rewards;
    }
}

package com.applovin.mediation;

/**
 * Stand-in for the reward of a rewarded ad.
 */
public interface MaxReward {
    int getAmount();
}

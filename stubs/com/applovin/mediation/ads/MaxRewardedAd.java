package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for AppLovin MAX's rewarded ad. A test fills it with the amount of its reward, which a
 * rewarded listener gets between the displayed and hidden callbacks.
 */
public class MaxRewardedAd extends MaxFullscreenAd {
    private int rewardAmount;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void fillForTest(int rewardAmount) {
        this.rewardAmount = rewardAmount;
        fillForTest();
    }

    @Override
    void deliverReward(MaxAd ad) {
        if (listener instanceof MaxRewardedAdListener) {
            final int amount = rewardAmount;
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, () -> amount);
        }
    }
}

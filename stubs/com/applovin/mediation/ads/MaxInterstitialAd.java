package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * Stand-in for AppLovin MAX's interstitial ad.
 */
public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}

package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for AppLovin MAX's banner: a blank view. loadAd only asks; no banner fills here.
 */
public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private int loadCount;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        loadCount++;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }
}

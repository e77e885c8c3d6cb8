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
    private boolean loadRequested;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        loadRequested = true;
    }

    public boolean isLoadRequested() {
        return loadRequested;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }
}

package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's full-screen ads. No ad fills here: loadAd only asks, and only a
 * test's own call to fillForTest makes the ad ready; failForTest reports a failed load. showAd of
 * a ready ad delivers the callbacks to the listener on the main looper after it returns.
 */
public abstract class MaxFullscreenAd {
    private final String adUnitId;
    MaxAdListener listener;
    private int loadCount;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        loadCount++;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isReady() {
        return ready;
    }

    public void fillForTest() {
        ready = true;
    }

    public void failForTest() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, new MaxError() {
            });
        }
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd() {
                };
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                    deliverReward(ad);
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    void deliverReward(MaxAd ad) {
    }
}

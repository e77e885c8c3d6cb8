/*
 * Shows an interstitial ad by alternating between loading and showing. A call with adInit false
 * creates and loads a new MaxInterstitialAd and sets adInit. The next call shows that ad if it is
 * ready and clears adInit. A stored "removeads" preference of true skips everything, and a failed
 * load resets adInit so the following call loads again.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.vweeter.wordbricker.R;

public class AdUtilities {
    private static final AdUtilities ourInstance = new AdUtilities();
    Context context;
    MaxInterstitialAd mInterstitial;
    Boolean adInit          = false;
    Boolean isAdLoadedFirstTime = false;

    public static AdUtilities getInstance() {
        return ourInstance;
    }

    private AdUtilities() {

    }

    public void showAd(Context contet) {
        // Reads the preference file named by AppActivity.MY_PREFS_NAME; the flag defaults to false
        // when never saved.
        SharedPreferences prefs = contet.getSharedPreferences(AppActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        Boolean removeAds = prefs.getBoolean("removeads", false);
        if(removeAds) {
            return;
        }

        // If the ad is not ready yet, adInit stays true, so later calls retry showing without
        // starting a new load.
        if (adInit) {
            if (mInterstitial != null && mInterstitial.isReady()) {
                mInterstitial.showAd();
                adInit = false;
            }
        } else {
            adInit = true;
            loadInteAd(contet);
        }

        // A fresh listener is attached to the current interstitial on every call, replacing the
        // previous one.
        mInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                adInit = false;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
    }

    private void loadInteAd(final Context con) {
        // The context must be an Activity, since the ad constructor takes the cast activity.
        Activity act = (Activity) con;
        mInterstitial = new MaxInterstitialAd(con.getResources().getString(R.string.applovin_max_inter_id), act);
        mInterstitial.loadAd();
    }

    public MaxInterstitialAd getInterstitialAd() {
        return mInterstitial;
    }

    public void setAdInit(Boolean adInit) {
        this.adInit = adInit;
    }

}

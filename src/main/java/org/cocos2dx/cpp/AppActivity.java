/*
 * Hosts the game's Android screen and acts as the bridge the native game layer calls through
 * static methods, each of which reaches the one instance that onCreate stores in mAppActivity. It
 * wires banner and rewarded ads, Play Billing purchases with a persisted remove-ads flag, and a
 * terms-acceptance gate in front of the wallet, survey, leaderboard and more-apps actions. It also
 * sets up offer walls keyed by a request ID from CoinbaseInstance. Scores flow from native calls
 * into preferences and into Firebase, where a per-user record accumulates satoshi_accu from score
 * deltas times a multiplier, capped at a maximum, and a per-device WalletAddresses entry keeps the
 * best score. prev_score, satoshi_accu_global and isAuthenticated are shared by those Firebase
 * paths, so validateAuthentication in onResume must run before score updates count.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.offertoro.sdk.OfferWall;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.vweeter.wordbricker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.cpp.basegameutils.BaseGameActivity;

public class AppActivity extends BaseGameActivity implements PurchasesUpdatedListener {

    /**
     * Builds the SKU list from iapIDs, then queries the in-app prices on a new thread. Each
     * returned price goes to callGotHintPackPrice with its position in the returned list, and that
     * order need not match iapIDs. It is called only after billing setup reports OK, so
     * billingClient is connected. A null detail list or a thrown exception yields no prices at
     * all.
     */
    protected void getPurchaseDetails() {
        final ArrayList<String> skuList = new ArrayList<>();
        for (int i = 0; i < iapIDs.length; i++) {
            skuList.add(iapIDs[i]);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (skuDetailsList != null) {
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    callGotHintPackPrice(skuDetailsList.get(i).getPrice(), i);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Native entry points into the game layer; Java calls them to ask about or report remove-ads
     * state, rate-us state, finished purchases, coin rewards and a manual game end.
     */
    public static native boolean isRemoveAds();

    public static native void noNeedRateUs();

    /**
     * The five in-app product IDs queried for prices. The last is the remove-ads product, which
     * onPurchasesUpdated and buyRemoveAds match by the same literal string.
     */
    static String[] iapIDs = {
            "com.vweeter.wordbricker.5changes",
            "com.vweeter.wordbricker.20changes",
            "com.vweeter.wordbricker.50changes",
            "com.vweeter.wordbricker.100changes",
            "com.vweeter.wordbricker.removeads"
    };

    /**
     * Refreshes the cached accumulator that getUpdatedSatoshiValue adds score deltas to.
     */
    public void updateSathoshiAccuGlobal() {
        this.satoshi_accu_global = CoinbaseInstance.getInstance().getSatoshi_accu();
    }

    public static native void donePurchase(String itemId);

    public static native void updateCoinAmount(int i);

    public static native void endGameManually();

    /**
     * Crash reporting is enabled before the task-root check, so it also applies when a second copy
     * of the activity returns early. That early return skips all other setup, leaving
     * mAppActivity, the ad views and billingClient unset for that copy. In the full path the
     * rewarded ad starts loading, a bottom-centred banner is laid over the game view, the ad SDK
     * is initialised, the progress HUD is created and billing connects, with the price query
     * started once setup succeeds. Last, a detected ad blocker shows an alert that cannot be
     * dismissed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        if (!isTaskRoot()) {
            return;
        }

        satoshi_accu_global = CoinbaseInstance.getInstance().getSatoshi_accu();

        super.setEnableVirtualButton(false);
        // Every static method called from native code dereferences this reference, so it must be
        // set before any such call arrives.
        mAppActivity = this;

        // The rewarded ad starts loading here so that the first showRewardVideo call can find it
        // ready.
        rewardedAd = MaxRewardedAd.getInstance( getResources().getString(R.string.applovin_max_reward_id), this );
        rewardedAd.loadAd();
        final RelativeLayout relativeLayout = new RelativeLayout( this );
        RelativeLayout.LayoutParams layoutParamsFill = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );

        mAdView = new MaxAdView(  getResources().getString(R.string.applovin_max_banner_id), this );

        // Tablets get a 90dp banner and phones 50dp; the height is converted to pixels for the
        // layout, e.g. 50dp at density 2.0 gives 100px.
        int heightDp = AppLovinSdkUtils.isTablet( this ) ? 90 : 50;
        int heightPx = AppLovinSdkUtils.dpToPx( this, heightDp );

        RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, heightPx);

        adViewLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
        adViewLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        relativeLayout.addView( mAdView, adViewLayoutParams );

        // addContentView overlays the full-screen layout on the existing content instead of
        // replacing it, so the banner floats above the game's own view.
        addContentView(relativeLayout, layoutParamsFill);

        initAdLib();

        mSVProgressHUD = new SVProgressHUD(this);

        // This activity is the PurchasesUpdatedListener, so every finished purchase flow reaches
        // onPurchasesUpdated; pending purchases are enabled as the billing library requires.
        this.billingClient = BillingClient.newBuilder(mAppActivity).enablePendingPurchases().setListener(mAppActivity).build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e("DATA", billingResult.getDebugMessage());
                // Only an OK setup starts the price query; a disconnect is only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AppActivity.this.getPurchaseDetails();
                }
            }

            public void onBillingServiceDisconnected() {
                Log.e("DATA", "failed");
            }
        });


        // CoinbaseInstance is given this activity as its context before it builds the alert.
        if( AppUtilities.getInstance().checkAdBlockerEnabled() ) {
            CoinbaseInstance.getInstance().setContext(this);
            CoinbaseInstance.getInstance().showNotDismissableAlert(
                    getResources().getString(R.string.AD_BLOCKER_TITLE),
                    getResources().getString(R.string.AD_BLOCKER_MESSAGE), "AD_BLOCKER", "OK");
        }


    }
    @Override

    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the terms flag from the "PREF_POPSTAR" preferences and defaults to false, so a fresh
     * install counts as not accepted. It is static and goes through mAppActivity, so onCreate must
     * have run first.
     */
    public static Boolean getTermsStatus(){
        SharedPreferences prefs = mAppActivity.getSharedPreferences(
                "PREF_POPSTAR", Context.MODE_PRIVATE);
        return prefs.getBoolean("TERMS_ACCEPTED", Boolean.FALSE);
    }
    /**
     * Starts TermsActivity for a result only while terms are unaccepted, using optionSelected as
     * the request code. onActivityResult then reruns the action that code stands for (2000 to
     * 2003); a code of 0 reruns nothing.
     */
    private void openTermsActivity(){
        if(!getTermsStatus()){
            Intent intent = new Intent(mAppActivity, TermsActivity.class);
            startTrackedActivityForResult(mAppActivity, intent, optionSelected);
        }
    }
    /**
     * Opens the terms screen with whatever optionSelected holds at that moment. If an earlier
     * gated action left its code there, accepting terms replays that action.
     */
    public static void tabNewGame() {
        if(!getTermsStatus())
            mAppActivity.openTermsActivity();
    }
    /**
     * Resets optionSelected to 0 so that returning from the terms screen triggers no follow-up
     * action.
     */
    public static void showTerms(){
        mAppActivity.optionSelected = 0;
        mAppActivity.openTermsActivity();
    }

    /**
     * Selects MAX mediation, then initialises the SDK asynchronously. The callback reads the
     * remove-ads flag again. When ads remain, it shows the banner and shows one full-screen ad per
     * process, guarded by the shared AdUtilities flag.
     */
    private void initAdLib(){
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.getInstance( this ).initializeSdk( configuration ->
        {
            // AppLovin SDK is initialized, start loading ads
            mRemovedAds = boughtRemoveAds();
            if(!mRemovedAds) {
                this.showBanner();
                if (!AdUtilities.getInstance().isAdLoadedFirstTime) {
                    AdUtilities.getInstance().isAdLoadedFirstTime = true;
                    AdUtilities.getInstance().showAd(this);
                }
            }
        } );
    }

    /**
     * Each resume re-applies the remove-ads flag, so a purchase made elsewhere hides the banner on
     * return; hideBanner also writes the flag, which is already true on that path. It then gives
     * CoinbaseInstance this context, refreshes wallet and configuration values, recomputes
     * isAuthenticated, and re-registers both offer walls with the current survey request ID.
     */
    public void onResume() {
        super.onResume();
        mRemovedAds = boughtRemoveAds();
        if(mRemovedAds){
            hideBanner();
        }else{
            showBanner();
        }

        CoinbaseInstance.getInstance().setContext(this);
        CoinbaseInstance.getInstance().getWalletContents();
        CoinbaseInstance.getInstance().getCoinbaseValues();
        validateAuthentication();
        initOfferToro();
        initAdGate();
    }

    /**
     * OfferToro receives the request ID with every '@' and ',' replaced by "--", e.g. "a@b,c"
     * becomes "a--b--c"; a null ID is passed on unchanged.
     */
    private void initOfferToro(){
        String requestIdForSurvey = CoinbaseInstance.getInstance().getRequestIDForSurvey(this);
        if (requestIdForSurvey != null) {
            requestIdForSurvey = requestIdForSurvey.replace("@", "--").replace(",", "--");
        }
        OfferWall.getInstance().setConfig(getResources().getString(R.string.OFFERTORO_APP_Id), getResources().getString(R.string.OFFERTORO_APP_KEY), requestIdForSurvey);
    }

    /**
     * Returns quietly if onCreate has not stored the activity; the rest runs on the UI thread. If
     * a rewarded ad is ready it is shown and a new listener is attached, replacing any earlier
     * one. Otherwise a load starts and nothing is shown, so the caller must ask again later.
     */
    public static void showRewardVideo() {
        if( mAppActivity == null){
            return;
        }
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAppActivity.rewardedAd != null && mAppActivity.rewardedAd.isReady() ) {
                    mAppActivity.rewardedAd.showAd();
                    mAppActivity.rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {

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

                        @Override
                        public void onRewardedVideoStarted(MaxAd ad) {

                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd ad) {
                            // Finishing a video starts loading the next one, so a later
                            // showRewardVideo can find it ready.
                            mAppActivity.loadRewardedVideoAd();
                        }

                        @Override
                        public void onUserRewarded(MaxAd ad, MaxReward reward) {
                            // The reward amount set for the ad unit is passed to native code as
                            // coins, on the UI thread.
                            final int coinAmount = reward.getAmount();
                            mAppActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Log.d("Word Pop", "Reward Coin");
                                    updateCoinAmount(coinAmount);
                                }
                            });
                        }
                    });
                }else {
                    mAppActivity.loadRewardedVideoAd();
                }
            }
        });
    }

    /**
     * isAuthenticated becomes true only when a payment address is stored and Firebase has a
     * signed-in user; if either is missing it is false. The score writer, the bonus writer and
     * getUpdatedSatoshiValue all check this flag, and mAuth is assigned here before they use it.
     */
    private void validateAuthentication() {
        mAuth = FirebaseAuth.getInstance();
        String userValue = AppUtilities.getInstance().getUserPaymentAddressValue(this);
        // Check if user is signed in (non-null) and update UI accordingly.
        if ((userValue != null) && (mAuth != null)) {
            if (mAuth.getCurrentUser() != null) {
                isAuthenticated = true;
            } else {
                isAuthenticated = false;
            }
        } else {
            isAuthenticated = false;
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * The HUD is dismissed at once and released, so the next mHandler tick finds it null and stops
     * rescheduling; after that, mHandler itself is cleared.
     */
    public void onDestroy() {
        if(mSVProgressHUD != null){
            mSVProgressHUD.dismissImmediately();
            mSVProgressHUD = null;
        }
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Request codes 2000 to 2003 come from openTermsActivity, and the matching action is rerun
     * whatever the terms screen returned. Each of those actions checks getTermsStatus again and
     * reopens the terms screen if terms are still unaccepted. Code 2002 always reruns
     * onTabOffertoro, even when onTabPoolfishSurvey set it.
     */
    public void onActivityResult(int requestCode,
                                    int responseCode, Intent intent) {
        if( requestCode == 2000){ // leaderboard
            openLeaderboardUI();
        }else if(requestCode == 2001){
            onTabWallet();
        }else if(requestCode == 2002){
            onTabOffertoro();
        }else if(requestCode == 2003) {
            moreApps();
        }
        super.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Created in onCreate and set to null in onDestroy; the progress methods and mHandler reach it
     * through mAppActivity.
     */
    private SVProgressHUD mSVProgressHUD = null;
    /**
     * The latest percentage native code reported through updateProgress; mHandler copies it to the
     * HUD on each tick.
     */
    public int mCurrentPercent;
    Boolean isSurveyAvailable = false;
    /**
     * prev_score is the part of the score already converted into satoshi_accu, so each update
     * converts only the difference; current_score holds the last difference computed.
     */
    Long current_score = 0L, prev_score = 0L;
    /**
     * Local copy of the user's accumulated satoshi value. getUpdatedSatoshiValue projects it
     * forward, and each Firebase write overwrites it.
     */
    Long satoshi_accu_global = 0L;
    /**
     * Assigned in validateAuthentication; the Firebase writers read its current user once
     * isAuthenticated is true.
     */
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabaseCoinbase;
    /**
     * updateCoibaseData clears this at its start, then sets it to "fetching" and later to
     * "success" or "failed".
     */
    String dataFetchStatus = "";
    Boolean isAuthenticated = false;
    /**
     * "updating" makes the next getUpdatedSatoshiValue call compute a fresh estimate, and that
     * call clears it again.
     */
    String dataFetchStatusValue = "";

    /**
     * Resets the percentage to 0, shows the HUD with "Loading 0%", and starts the mHandler tick
     * loop that follows updateProgress until the bar is full.
     */
    public static void dispProgressHudWithProgress(final int duration) {
        Log.d("start progress", "starting");
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAppActivity.mCurrentPercent = 0;
                mAppActivity.mSVProgressHUD.showWithProgress("Loading 0%");
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Shows an indeterminate HUD and dismisses it after duration milliseconds, unless onDestroy
     * has released the HUD in the meantime.
     */
    public static void dispProgressHud(final int duration) {
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAppActivity.mSVProgressHUD.show();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (mAppActivity.mSVProgressHUD != null) {
                            mAppActivity.mSVProgressHUD.dismiss();
                        }
                    }
                }, duration);
            }
        });
    }

    /**
     * Only stores the value; the HUD text and bar change on the next mHandler tick, at most 500ms
     * later, e.g. updateProgress(40) leads to "Loading 40%".
     */
    public static void updateProgress(final int percent) {
        mAppActivity.mCurrentPercent = percent;
    }

    /**
     * Built at class load with no explicit Looper, so it binds to the looper of the thread that
     * loads the class. Each message writes mCurrentPercent into the bar and text and schedules
     * another message 500ms later. Once the bar's progress equals its maximum, it dismisses the
     * HUD instead, which ends the loop. A missing activity or HUD also ends the loop.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mAppActivity != null) {

                if (mAppActivity.mSVProgressHUD != null) {
                    // Progress is written first and compared on the following tick, so the loop
                    // ends one tick after native code reports the bar's maximum value.
                    if (mAppActivity.mSVProgressHUD.getProgressBar().getMax() != mAppActivity.mSVProgressHUD.getProgressBar().getProgress()) {
                        mAppActivity.mSVProgressHUD.getProgressBar().setProgress(mAppActivity.mCurrentPercent);
                        mAppActivity.mSVProgressHUD.setText("Loading " + mAppActivity.mCurrentPercent + "%");
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        mAppActivity.mSVProgressHUD.dismiss();
                    }
                }
            }
        }


    };
    /**
     * Preferences file that holds the "removeads" flag.
     */
    public static String MY_PREFS_NAME = "WordBricker";
    /**
     * Cached copy of the remove-ads flag, reread from preferences in onResume, after SDK init and
     * on every banner load.
     */
    boolean mRemovedAds;
    /**
     * Guards quit so that only one exit dialog is open at a time.
     */
    private boolean isAlert;
    /**
     * Skipped when there is no activity or ads are removed. On the UI thread it starts a banner
     * load and sets a listener. On each load, the listener rereads the flag from preferences and
     * shows or hides the view, so a purchase made between load and display still hides it.
     */
    public static void showBanner() {
        if (mAppActivity == null) {
            return;
        }

        if (mAppActivity.mRemovedAds) {
            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAppActivity.mAdView.loadAd();
                mAppActivity.mAdView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        mAppActivity.mRemovedAds = mAppActivity.boughtRemoveAds();
                        if(mAppActivity.mRemovedAds)
                            mAppActivity.mAdView.setVisibility(View.INVISIBLE);
                        else {
                            mAppActivity.mAdView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.e("Failed", "Banner");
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
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    }
                });
            }
        });
    }

    /**
     * Writes the remove-ads flag before hiding the view, so every call, including the one from
     * onResume, leaves the flag persisted as true.
     */
    public static void hideBanner() {
        mAppActivity.setRemoveAds();
        if (mAppActivity == null) {
            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAppActivity.mAdView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows a full-screen ad through AdUtilities on the UI thread; skipped when ads are removed or
     * there is no activity.
     */
    public static void showAdmobInterstitial() {
        if (mAppActivity == null) {
            return;
        }

        if (mAppActivity.mRemovedAds) {
            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                AdUtilities.getInstance().showAd(mAppActivity);
            }
        });
    }

    /**
     * Starts a fresh rewarded load; used when no ad is ready and after a video completes.
     */
    private void loadRewardedVideoAd() {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    public AppActivity() {
    }

    /**
     * The single shared instance that every static method called from native code goes through.
     */
    private static AppActivity mAppActivity;

    /**
     * Banner view created in onCreate; showBanner and hideBanner show or hide it.
     */
    MaxAdView mAdView;

    MaxRewardedAd rewardedAd;

    /**
     * Returns false until setRemoveAds writes the key, so a fresh install shows ads.
     */
    public boolean boughtRemoveAds() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("removeads", false);
    }

    /**
     * commit writes synchronously, so boughtRemoveAds sees the flag as soon as this method
     * returns.
     */
    public void setRemoveAds(){
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("removeads", true);
        prefsEditor.commit();
    }

    /**
     * Share this app
     */
    public static void shareThisApp() {
        // Sends a plain-text share holding a fixed link through the system chooser; any exception
        // while building or starting it is ignored.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sharetext = "\n"
                            + "http://links.example/app" + "\n" + "\n";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Word Bomb");
                    intent.putExtra(Intent.EXTRA_TEXT, sharetext);
                    intent = Intent.createChooser(intent, "choose one");
                    startTrackedActivity(mAppActivity, intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * If terms are unaccepted, stores code 2003 and shows the terms screen. Otherwise it opens a
     * fixed link in a viewer, but only when some activity can handle it.
     */
    public static void moreApps() {
        String address = "More Apps";
        Log.w("myApp", address);
        if(!getTermsStatus()){
            mAppActivity.optionSelected = 2003;
            mAppActivity.openTermsActivity();
        }else {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String uri = "http://links.example/more-apps";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    if (i.resolveActivity(mAppActivity.getPackageManager()) != null) {
                        startTrackedActivity(mAppActivity, i);
                    }
                }
            });
        }
    }

    /**
     * Request code passed to openTermsActivity; it names the action to rerun after terms, and 0
     * means none.
     */
    int optionSelected = 0;
    /**
     * With terms accepted, opens the wallet screen and shows a full-screen ad right after starting
     * it; otherwise it stores 2001 and shows the terms screen.
     */
    public static void onTabWallet() {
        String address = "Wallet Screen";
        Log.w("myApp", address);
        if(!getTermsStatus()){
            mAppActivity.optionSelected = 2001;
            mAppActivity.openTermsActivity();
        }else {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent i = new Intent(mAppActivity, WalletTabActivity.class);
                    startTrackedActivity(mAppActivity, i);
                    AdUtilities.getInstance().showAd(mAppActivity);
                }
            });
        }
    }

    /**
     * Needs accepted terms (code 2002) and a stored payment address; without an address, a toast
     * says registration is needed. The provider comes from CoinbaseInstance's home-screen setting,
     * matched case-insensitively to "adgate" or "offertoro", and any other value shows nothing.
     * Closing the AdGate wall reloads it through initAdGate.
     */
    public static void onTabPoolfishSurvey() {
        String address = "Survey Screen";
        Log.w("myApp", address);
        if(!getTermsStatus()){
            mAppActivity.optionSelected = 2002;
            mAppActivity.openTermsActivity();
        }else {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userValue = AppUtilities.getInstance().getUserPaymentAddressValue(mAppActivity);
                    // Check if user is signed in (non-null) and update UI accordingly.
                    if ( userValue == null ) {
                        Toast.makeText(mAppActivity, mAppActivity.getResources().getString(R.string.pollfish_error_without_register), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // getHome_screen_survey is dereferenced directly, so it must return a non-null
                    // string here.
                    if( CoinbaseInstance.getInstance().getHome_screen_survey().equalsIgnoreCase("adgate")){
                        AdGateMedia.getInstance().showOfferWall(mAppActivity, new AdGateMedia.OnOfferWallClosed() {
                            @Override
                            public void onOfferWallClosed() {
                                mAppActivity.initAdGate();
                            }
                        });
                    }else if( CoinbaseInstance.getInstance().getHome_screen_survey().equalsIgnoreCase("offertoro")){
                        try {
                            // Exceptions from showing the OfferToro wall are swallowed, so a
                            // failure shows nothing.
                            OfferWall.getInstance().showOfferWall(mAppActivity);
                        }catch(Exception e){

                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as onTabPoolfishSurvey; onActivityResult reruns this method for code 2002.
     */
    public static void onTabOffertoro() {
        String address = "Survey Screen";
        Log.w("myApp", address);
        if(!getTermsStatus()){
            mAppActivity.optionSelected = 2002;
            mAppActivity.openTermsActivity();
        }else {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userValue = AppUtilities.getInstance().getUserPaymentAddressValue(mAppActivity);
                    // Check if user is signed in (non-null) and update UI accordingly.
                    if ( userValue == null ) {
                        Toast.makeText(mAppActivity, mAppActivity.getResources().getString(R.string.pollfish_error_without_register), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if( CoinbaseInstance.getInstance().getHome_screen_survey().equalsIgnoreCase("adgate")){
                        AdGateMedia.getInstance().showOfferWall(mAppActivity, new AdGateMedia.OnOfferWallClosed() {
                            @Override
                            public void onOfferWallClosed() {
                                mAppActivity.initAdGate();
                            }
                        });
                    }else if( CoinbaseInstance.getInstance().getHome_screen_survey().equalsIgnoreCase("offertoro")){
                        try {
                            OfferWall.getInstance().showOfferWall(mAppActivity);
                        }catch(Exception e){
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the given URL with a view intent only when an activity can handle it; otherwise
     * nothing happens.
     */
    public static void openUrl(final String url) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String uri = url;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                if (i.resolveActivity(mAppActivity.getPackageManager()) != null) {
                    startTrackedActivity(mAppActivity, i);
                }
            }
        });
    }

    /**
     * Confirms ending the game: OK ends the current level in native code and then shows an ad,
     * while Cancel only shows an ad.
     */
    public static void showMessageEndGame() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(mAppActivity).create();
                alertDialog.setTitle(mAppActivity.getString(R.string.title_endgame));
                alertDialog.setMessage(mAppActivity.getString(R.string.msg_endgame));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mAppActivity.getString(R.string.okay),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAppActivity.EndCurrentLevel();
                                AdUtilities.getInstance().showAd(mAppActivity);
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mAppActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdUtilities.getInstance().showAd(mAppActivity);
                    }
                });
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.show();
            }
        });
    }

    /**
     * Both buttons only show a full-screen ad; neither changes game state.
     */
    public static void showMessageReadyNext() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(mAppActivity).create();
                alertDialog.setTitle("Ready?");
                alertDialog.setMessage("Ready for next level?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mAppActivity.getString(R.string.okay),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AdUtilities.getInstance().showAd(mAppActivity);
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdUtilities.getInstance().showAd(mAppActivity);
                    }
                });
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.show();
            }
        });
    }

    /**
     * Native code is notified on the UI thread.
     */
    public void EndCurrentLevel(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Word Pop End Game", "End Current Level");
                endGameManually();
            }
        });
    }

    public static String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Like our facebook page
     */
    public static void likeFB() {
        // Opens the page URI chosen by getFacebookPageURL, so it uses the app when that is
        // installed.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(mAppActivity);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startTrackedActivity(mAppActivity, facebookIntent);
            }
        });
    }

    /**
     * rate us
     */
    public static void rateUs() {
        // "Rate now" opens the store page and tells native code not to ask again. "Later" only
        // closes the dialog, so the prompt can return.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog alertDialog = new AlertDialog.Builder(
                        mAppActivity).create();
                alertDialog.setTitle("");
                alertDialog.setMessage(mAppActivity.getString(R.string.title_rate));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mAppActivity.getString(R.string.rateNow),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mAppActivity.rateApp();
                                AppActivity.noNeedRateUs();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mAppActivity.getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.show();
            }
        });
    }

    /**
     * rate this app
     */
    public void rateApp() {
        // Builds a market: URI from this app's own package name and starts it through the tracked
        // wrapper.
        startTrackedActivity(
                this,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + getPackageName())));
    }

    /**
     * Shows a one-button dialog titled with the app name. It must run on the UI thread, so
     * background callers wrap it in runOnUiThread.
     */
    public void ShowAlertDialog(final String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.show();
    }

    /**
     * Finishes the activity, then System.exit(0) ends the whole process.
     */
    public static void quitGame() {
        mAppActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAppActivity.finish();
                System.exit(0);
            }
        });
    }

    /**
     * isAlert is cleared on No or cancel but not on Yes, because Yes ends the process.
     */
    public void quit() {
        if ( isAlert){
            return;
        }
        isAlert = true;
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage("Exit game?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                mAppActivity.finish();
                System.exit(0);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                isAlert = false;
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                isAlert = false;
            }
        });
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.show();
    }
    /**
     * notify native that an item was bought.
     *
     * @param sItemID
     */
    public void callDoneBuyIAPItem(final String sItemID) {
        // Forwards the bought product ID to native donePurchase on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // call to cpp
                Log.d("done buy item", sItemID);

                AppActivity.donePurchase(sItemID);
            }
        });
    }

    /**
     *  update coin value
     */
    public void updateCoinValue(final int coinVal) {
           // Passes the coin value to native updateCoinAmount on the UI thread.
           runOnUiThread(new Runnable() {
               public void run() {
                   // call to cpp
                   AppActivity.updateCoinAmount(coinVal);
               }
           });
       }

    public void callGotHintPackPrice(final String price, final int nID) {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });

    }

    private void initPurchase(String id) {
        Log.d("INAPP", id);
    }

    /**
     * call this method to purchase with item id
     *
     * @param iapID
     */
    public static void doBuyIAPItem(final String iapID) {
        // Static entry from native code; delegates to purchaseItem on the shared activity.
        Log.i("Word Bricker", iapID);

          mAppActivity.purchaseItem(iapID);
    }

    /**
     * call this method to purchase remove ads
     */
    public void buyRemoveAds() {
        String iapID = "com.vweeter.wordbricker.removeads";
        mAppActivity.purchaseItem(iapID);
    }
    /**
     * Looks up the one SKU, then launches the Play purchase flow with the first detail returned;
     * the outcome arrives later in onPurchasesUpdated. A failed query or a thrown exception shows
     * the inapp_fail alert on the UI thread. An OK answer with no details does nothing.
     */
    public void purchaseItem(String iapID){
        try {
            List skuList = new ArrayList();
            skuList.add(iapID);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {

                            if (billingResult == null ||billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                mAppActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowAlertDialog(getString(R.string.inapp_fail));
                                    }
                                });

                            } else {
                                // purchase product
                                if (skuDetailsList.size() > 0) {
                                    SkuDetails skuDetails = skuDetailsList.get(0);

                                    Log.e("SKU", skuDetails .getSku());
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    billingClient.launchBillingFlow(mAppActivity, flowParams);
                                }
                            }

                        }

                    });
        }catch(Exception e){
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowAlertDialog(getString( R.string.inapp_fail));
                }
            });
        }
    }

    public static void openLeaderboard(int uniqueValue) {
        currentID = uniqueValue;
    }

    /**
     * Gated by terms with code 2000; once terms are accepted, it opens the Facebook page through
     * likeFB.
     */
    public static void openLeaderboardUI() {
        if(!getTermsStatus()){
            mAppActivity.optionSelected = 2000;
            mAppActivity.openTermsActivity();
        }else {
            likeFB();
        }
    }

    /**
     * Reflects the last sign-in result reported to onSignInFailed or onSignInSucceeded, and is
     * false before either.
     */
    public static boolean isGPGSupported() {
        return gpgAvailable;
    }

    /**
     * submit saved current score to Firebase
     *
     * @param score
     */
    public static void submitScoreToLeaderboard(int score) {
        // Reads the saved current score, with 0 as the fallback when none is stored, and sends it
        // to updateToFirebase, which keeps the larger of the stored and new score.
        long hightScores = getSavedCurrentScoreValue(0);
        mAppActivity.updateToFirebase(hightScores);
    }

    public static void notifyGPGUnavailable() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The sign-in callbacks keep gpgAvailable in step for isGPGSupported.
     */
    @Override
    public void onSignInFailed() {
        gpgAvailable = false;
    }

    @Override
    public void onSignInSucceeded() {
        gpgAvailable = true;
    }

    static int currentID;
    static boolean gpgAvailable;

    static String[] leaderboardIDs = { "LEADERBOARD_ID" };
    /**
     * Web page used when the Facebook app is not installed.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/000000000000000";
    public static String FACEBOOK_PAGE_ID = "000000000000000";
    /**
     * Built and connected in onCreate; the price query and purchaseItem use it.
     */
    private BillingClient billingClient;

    /**
     * Divides the current time in milliseconds by 702 and reduces it modulo 100000, so the result
     * is always in 0 to 99999; e.g. 7,020,000ms gives 10000.
     */
    private long goodRef() {
        long t = System.currentTimeMillis();
        t = t / 702;
        t = t % 100000;
        return t;
    }

    /**
     * Save score to Coinbase Record
     * @param score
     */
    public static void updateScoreToCoinbase(final int score) {
        // Widens the int score and hands it to updateCoibaseData, which converts only the part
        // above prev_score.
        long hightScores = score;
        mAppActivity.updateCoibaseData(hightScores);
    }

    /**
     * Save score to Preference Record
     * @param high_score
     */
    public static void updateHighScoreValue(final int high_score) {
         // Native callers may run on another thread, so the preference write is posted to the UI
         // thread.
         mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                long hightScores = high_score;
                mAppActivity.updateHighScoreToPref(hightScores);
            }
         });
    }

    /**
     * Save score to Preference Record
     * @param current_scores
     */
    public static void updateCurrentScoreValue(final int current_scores) {
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                long currentScores = current_scores;
                mAppActivity.updateCurrentScoreToPref(currentScores);
            }
        });
    }

    /**
     * Save bonus score to Coinbase Record
     * @param bonus_score
     */
    public static void updateBonusScore(final int bonus_score) {
        // Widens the bonus and runs the Firebase bonus update on the UI thread.
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAppActivity.updateBonusScore(Long.valueOf(bonus_score));
            }
        });
    }
    /**
     * Get updated Satoshi value
     * @param high_score
     */
    public static long getUpdatedSatoshiValue(final int high_score) {
        // Marks the state "updating" so that the instance method computes a fresh estimate from
        // the score delta instead of returning the stored value.
        mAppActivity.dataFetchStatusValue = "updating";
        return mAppActivity.getUpdatedSatoshiValue((long) high_score);
    }

    public static long getUpdatedSatoshiValue1(final int high_score) {
        // Clears the state first, so the instance method returns CoinbaseInstance's stored
        // accumulator, or 0 when not authenticated.
        mAppActivity.dataFetchStatusValue = "";
        return mAppActivity.getUpdatedSatoshiValue((long) high_score);
    }

    /**
     * Get score from Preference Record
     * @param high_score
     */
    public static long getSavedHighScoreValue(final int high_score) {
        return mAppActivity.getHighScoreFromPref(high_score);
    }

    /**
     * Get Max Satoshi from Database
     * @param score
     */
    public static long getMaxSatoshiAccuValue(final int score) {
        return mAppActivity.getMaxSatoshiAccuValuFromDb();
    }

    /**
     * Get score from Preference Record
     * @param current_score
     */
    public static long getSavedCurrentScoreValue(final int current_score) {
        // Returns the saved current score, or the argument when the saved value is 0.
        return mAppActivity.getCurrentScoreFromPref(current_score);
    }
    /**
     * Reset score from Preference Record
     * @param current_score
     */
    public static void resetSavedCurrentScoreValue(final int current_score) {
        // Zeroes prev_score and current_score, then saves the argument as the current score.
        mAppActivity.resetCurrentScoreFromPref(current_score);
    }
    /**
     * Get score from Preference Record
     * @param high_score
     */
    public long getHighScoreFromPref(final long high_score) {
        // Reads the high score that AppUtilities saved.
        AppUtilities mAppUtilities = AppUtilities.getInstance( );
        return mAppUtilities.getSavedHighScoreValues(this);
    }
    /**
     * Reset score from Preference Record
     * @param high_score
     */
    public void resetSavedHighScoreFromPref(final long high_score) {
        AppUtilities mAppUtilities = AppUtilities.getInstance( );
        // Overwrites the saved high score with the given value.
        mAppUtilities.saveHighScoreValues(this, high_score);
    }
    /**
     * Get score from Preference Record
     * @param high_score
     */
    public long getCurrentScoreFromPref(final long high_score) {
        // Read from Pref
        CoinbaseInstance mCoinbaseInstance = CoinbaseInstance.getInstance( );
        // A saved value of 0 counts as none: saved 0 with argument 250 returns 250, while saved 80
        // returns 80.
        Long current_score_temp = mCoinbaseInstance.getSavedCurrentScoreValues(this);
        if(current_score_temp == 0L){
            return high_score;
        }
        return current_score_temp;
    }
    /**
     * Reset score from Preference Record
     * @param current_score_para
     */
    public void resetCurrentScoreFromPref(final long current_score_para) {
        // Clearing prev_score makes the next score update treat the whole score as new.
        prev_score = 0L;
        current_score = 0L;
        CoinbaseInstance mCoinbaseInstance = CoinbaseInstance.getInstance();
        mCoinbaseInstance.saveCurrentScoreValues(this, current_score_para);
    }
    /**
     * Save score to Preference Record
     * @param high_score
     */
    public void updateHighScoreToPref(final Long high_score) {
        AppUtilities mAppUtilities = AppUtilities.getInstance( );
        mAppUtilities.saveHighScoreValues(this, high_score);
    }

    public void updateCurrentScoreToPref(final Long current_score) {
        CoinbaseInstance mCoinbaseInstance = CoinbaseInstance.getInstance();
        mCoinbaseInstance.saveCurrentScoreValues(this, current_score);
    }

    /*
    Update Satoshi Value
     */
    public long getUpdatedSatoshiValue(final long high_score) {
        // Returns 0 when not authenticated. With "updating" set, it estimates locally without
        // Firebase: satoshi_accu_global plus (high_score minus prev_score) times the multiplier,
        // truncated and capped at the maximum, and then clears the state. E.g. global 100, prev
        // 40, score 90, multiplier 1.5 and max 1000 give 100 + 75 = 175. Without "updating", it
        // returns CoinbaseInstance's stored accumulator.
        if(isAuthenticated) {
            // get the Current Score ( score delta)
            Long score_current = high_score - prev_score;
            Log.e("satoshi_accu_global", String.valueOf(satoshi_accu_global));
            if (dataFetchStatusValue.equalsIgnoreCase("updating")) {
                Log.e("SCORE_CURRENT2", String.valueOf(score_current));
                // A null cache counts as 0.
                Long satoshi_accu = satoshi_accu_global == null ? 0L : satoshi_accu_global;
                Long max_satoshi = CoinbaseInstance.getInstance().getMax_satoshi_acc().longValue();
                double double_value_for_score = score_current * CoinbaseInstance.getInstance().getScore_multiplier();
                Log.e("calc", String.valueOf(current_score));
                // accumulated value plus score delta times multiplier, capped at the maximum
                Long satoshi_accum = satoshi_accu + Double.valueOf(double_value_for_score).longValue();
                // The cap uses >=, so a total equal to the maximum is also set to it; with max
                // 150, the 175 above becomes 150.
                if (satoshi_accum >= max_satoshi) {
                    satoshi_accum = max_satoshi;
                }
                Log.e("satoshi_accum", String.valueOf(satoshi_accum));
                dataFetchStatusValue = "";
                return satoshi_accum;
            } else {
                return CoinbaseInstance.getInstance().getSatoshi_accu();
            }
        }else{
            return 0L;
        }
    }
    /*
    Get Max satoshi accumulation value
     */
    public long getMaxSatoshiAccuValuFromDb(){
        return CoinbaseInstance.getInstance().getMax_satoshi_acc().intValue();
    }
    /*
    update to Coinbase database
     */
    public void updateCoibaseData(final Long score_current){
        // A score of 0 marks a new game: prev_score and current_score reset and nothing is
        // written. Otherwise current_score becomes the delta since the last converted score. When
        // authenticated, the user record under USERS_ITEM_COINBASE is read once, raised by delta
        // times multiplier up to the limit, and written back. dataFetchStatus tracks that read.
        Log.e("SCORE_CURRENT", String.valueOf(score_current));
        if(score_current == 0L){
            prev_score = 0L;
            current_score = 0L;
            return;
        }
        current_score = score_current - prev_score;
        Log.e("SCORE_CURRENT1", String.valueOf(current_score));
        dataFetchStatus = "";
        // When not authenticated, the delta is still computed but prev_score does not move, so the
        // next authenticated call converts the full difference.
        if(!isAuthenticated){ return;}
        mDatabaseCoinbase = FirebaseDatabase.getInstance().getReference();   // fetch /objectId --> coinbase
        FirebaseUser user = mAuth.getCurrentUser();
        dataFetchStatus =  "fetching";
        final String objectId = user.getUid();
            final Query query = FirebaseDatabase.getInstance().getReference().child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId);
            query.
                addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            CoinbaseUser cbWU = new CoinbaseUser();
                            cbWU.setObjectId( objectId );
                            cbWU.setEmail(null);
                            Long hight_score_temp = 0L;
                            Long satoshi_accum = 0L;

                            // An empty snapshot skips the accumulation. A fresh record holding
                            // only objectId is written below, with satoshi_accum 0 and prev_score
                            // unchanged.
                            if (dataSnapshot.getChildrenCount() > 0) {
                                cbWU = dataSnapshot.getValue(CoinbaseUser.class);

                                hight_score_temp = cbWU.getScore()!=null? Long.parseLong(cbWU.getScore().toString()):0L;

                                Long accu_var = cbWU.getSatoshi_accu();
                                if(accu_var != null){
                                    satoshi_accum = accu_var;
                                }

                                Long limit_satoshi = CoinbaseInstance.getInstance().getMax_satoshi_acc().longValue();
                                double double_zm_value = CoinbaseInstance.getInstance().getScore_multiplier();
                                // stored value plus score delta times multiplier, capped at the limit
                                current_score = score_current - prev_score;
                                double double_value_for_score = current_score * double_zm_value;
                                // Double.longValue truncates toward zero: stored 500, delta 30,
                                // multiplier 2.5 and limit 1000 give 500 + 75 = 575, and a limit
                                // of 550 caps it at 550.
                                satoshi_accum = satoshi_accum + Double.valueOf(double_value_for_score).longValue();
                                if (satoshi_accum >= limit_satoshi) {
                                    satoshi_accum = limit_satoshi;
                                }
                                // A total that is not positive leaves the stored satoshi_accu as
                                // it was read.
                                if(satoshi_accum > 0) {
                                    cbWU.setSatoshi_accu(satoshi_accum);
                                }
                                // Moving prev_score to the full score means the next call converts
                                // only points scored after this one.
                                prev_score = score_current;
                                satoshi_accu_global = satoshi_accum;
                                Log.e("PREV_SCORE", String.valueOf(prev_score));
                                CoinbaseInstance.getInstance().setSatoshi_accu(satoshi_accum);
                                dataFetchStatus =  "success";
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                    }
                                });
                            }

                        // derived referral value stored with the user record
                        Long rf_trm = CoinbaseInstance.getInstance().getNew_referral() * satoshi_accum;
                        // Long arithmetic that wraps on overflow. E.g. new_referral 2 and
                        // satoshi_accum 10 give 20 times 12 = 240, times 7 is 1680, and 1680
                        // modulo 37619 is 1680. With satoshi_accum 0, the first product is 0 and
                        // so is the result.
                        Long rf_trm_1 = CoinbaseInstance.getInstance().getNew_referral() + satoshi_accum;
                        Long rf_trm_2 = rf_trm * rf_trm_1;
                        Long rf_trm_3 = rf_trm_2 * 7L % (satoshi_accum * 3703L + 589L);

                        cbWU.setReferral_accu(
                                rf_trm_3
                        );
                        // setValue replaces the whole record, with the new referral value, whether
                        // or not the record existed before.
                        mDatabaseCoinbase.child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId).setValue(cbWU);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Only the status changes on a cancelled read; nothing is written.
                        dataFetchStatus =  "failed";
                    }
                });
    }

    /**
     * Works like updateCoibaseData, but converts the bonus itself times the multiplier rather than
     * a score delta. It is skipped when not authenticated.
     */
    public void updateBonusScore(final Long bonus_score) {
        if (!isAuthenticated) {
            return;
        }
        mDatabaseCoinbase = FirebaseDatabase.getInstance().getReference();   // fetch /objectId --> coinbase
        FirebaseUser user = mAuth.getCurrentUser();
        Log.e("BONUS_SCORE", String.valueOf(bonus_score));
        final String objectId = user.getUid();
        final Query query = FirebaseDatabase.getInstance().getReference().child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId);
        query.
                addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                CoinbaseUser cbWU = new CoinbaseUser();
                                cbWU.setObjectId(objectId);
                                cbWU.setEmail(null);
                                Long satoshi_accum = 0L;
                                if (dataSnapshot.getChildrenCount() > 0) {
                                    cbWU = dataSnapshot.getValue(CoinbaseUser.class);

                                    Long accu_var = cbWU.getSatoshi_accu();
                                    if (accu_var != null) {
                                        satoshi_accum = accu_var;
                                    }
                                    Long limit_satoshi = CoinbaseInstance.getInstance().getMax_satoshi_acc().longValue();

                                    double double_zm_value = CoinbaseInstance.getInstance().getScore_multiplier();
                                    // stored value plus bonus times multiplier, capped at the limit
                                    double double_value_for_score = bonus_score * double_zm_value;
                                    satoshi_accum = satoshi_accum + Double.valueOf(double_value_for_score).longValue();
                                    if (satoshi_accum >= limit_satoshi) {
                                        satoshi_accum = limit_satoshi;
                                    }
                                    if(satoshi_accum > 0) {
                                        cbWU.setSatoshi_accu(satoshi_accum);
                                    }

                                    satoshi_accu_global = satoshi_accum;
                                    // Raising prev_score by the bonus subtracts those points from
                                    // the next delta. E.g. prev 40 plus bonus 20 makes a later
                                    // score of 90 convert only 30.
                                    prev_score += bonus_score;
                                    Log.e("PREV_SCORE_1", String.valueOf(prev_score));
                                    CoinbaseInstance.getInstance().setSatoshi_accu(satoshi_accum);
                                }

                                // derived referral value stored with the user record
                                Long rf_trm = CoinbaseInstance.getInstance().getNew_referral() * satoshi_accum;
                                // Same referral formula as in updateCoibaseData, applied to the
                                // total after the bonus.
                                Long rf_trm_1 = CoinbaseInstance.getInstance().getNew_referral() + satoshi_accum;
                                Long rf_trm_2 = rf_trm * rf_trm_1;
                                Long rf_trm_3 = rf_trm_2 * 7L % (satoshi_accum * 3703L + 589L);

                                cbWU.setReferral_accu(
                                        rf_trm_3
                                );

                                mDatabaseCoinbase.child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId).setValue(cbWU);
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
    }

    /**
     * Root reference set by updateToFirebase and used by its callback to write the wallet record.
     */
    private DatabaseReference mDatabase;
    /**
     * Needs a stored wallet address, otherwise it returns. It reads once every WalletAddresses
     * entry whose objectId equals this device's ID; the score of the last one iterated wins, and a
     * missing score counts as 0. The record keyed by the device ID is then written with the larger
     * of that score and the new one, e.g. stored 120 and new 90 keep 120.
     */
    public void updateToFirebase(final Long score_current) {
        final AppUtilities mAppUtilities = AppUtilities.getInstance( );
        final String objectId = getObjectId();
        final String walletaddress = mAppUtilities.getWalletAddressValue(this);
        if( walletaddress == null ){ return;}
        mDatabase = FirebaseDatabase.getInstance().getReference();
        final Query query = FirebaseDatabase.getInstance().getReference().child("WalletAddresses").orderByChild("objectId").equalTo(objectId);
        query.
                addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                User wallet_or_user = new User(walletaddress, objectId);
                                Long score = 0L;
                                if (dataSnapshot.getChildrenCount() > 0) {
                                    for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                                        DataSnapshot childSnapshot = childDataSnapshot.child("score");
                                        score = Long.parseLong(childSnapshot.getValue() != null ? childSnapshot.getValue().toString() : "0");
                                    }
                                }
                                wallet_or_user.score = Math.max(score, score_current);
                                mDatabase.child("WalletAddresses").child(objectId).setValue(wallet_or_user);
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });

    }
    /**
     * Get Device Object ID
     */
    public String getObjectId() {
        // The device's ANDROID_ID setting serves as the key for the WalletAddresses record.
        ContentResolver contentResolver = super.getContentResolver();
        String device_id = Settings.System.getString(contentResolver,Settings.System.ANDROID_ID);
        return device_id;
    }
    /**
     * Loads the AdGate offer wall for the survey request ID with three fixed sub-ID values.
     * Without a request ID nothing loads, and both load callbacks are empty, so results are not
     * reported.
     */
    private void initAdGate(){
        HashMap<String, String> sInfo = new HashMap<>();
        sInfo.put("s2", "pop_apps_code1");
        sInfo.put("s3", "pop_apps_code2");
        sInfo.put("s4", "pop_apps_code3");
        AdGateMedia aG = AdGateMedia.getInstance();
        String requestIdForSurvey = CoinbaseInstance.getInstance().getRequestIDForSurvey(this);
        if(requestIdForSurvey != null)
            aG.loadOfferWall(this, getResources().getString(R.string.adgate_app_code), requestIdForSurvey, sInfo, new OnOfferWallLoadSuccess() {
                @Override
                public void onOfferWallLoadSuccess() {

                }
            }, new OnOfferWallLoadFailed() {
                @Override
                public void onOfferWallLoadFailed(String error) {

                }
            });
    }

    /**
     * On OK, only the first purchase and its first product ID are handled: native code is told,
     * and the remove-ads product also sets the persisted flag. Any other response, including a
     * user cancel, shows the inapp_fail alert.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchase) {

        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            ArrayList<String> skus = purchase.get(0).getSkus();
            final String sItemID =  skus.get(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // call to cpp
                    callDoneBuyIAPItem(sItemID);
                    if("com.vweeter.wordbricker.removeads".equals(sItemID))
                        setRemoveAds();
                }
            });

        } else {
            ShowAlertDialog(getString(R.string.inapp_fail));
        }
    }

    private void initPollFish() {
    }

    /**
     * Logs the call, returns on a null intent, passes the intent to the SafeDK ad-click detector,
     * then starts it for a result; startTrackedActivity does the same without a result.
     */
    public static void startTrackedActivityForResult(AppActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/cpp/AppActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startTrackedActivity(AppActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/cpp/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch goes to SafeDK's touch detection before normal dispatch, and the default
        // dispatch result is returned.
        DetectTouchUtils.activityOnTouch("org.coco2dx", me);
        return super.dispatchTouchEvent(me);
    }
}

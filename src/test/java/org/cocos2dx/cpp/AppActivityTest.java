/*
 * Drives AppActivity under Robolectric: ad loading and the ad-blocker alert at launch, the update
 * dialog driven by walletcontent/live_version, reading the signed-in user's CoinbaseUsers record,
 * and the terms gate. A gated tap starts TermsActivity with its own request code, and
 * onActivityResult with that code replays the tap once the terms are accepted.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.google.firebase.database.FirebaseDatabase;
import com.offertoro.sdk.OfferWall;
import com.vweeter.wordbricker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class AppActivityTest extends AppTestBase {

    @Test
    public void launchAddsBannerAtBottomAndStartsLoadingAds() {
        AppActivity activity = launch();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.mAdView.getLayoutParams();
        // getRules() is indexed by verb; RelativeLayout.TRUE at ALIGN_PARENT_BOTTOM means the
        // banner is pinned to the bottom edge.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(activity.mAdView.getLoadCount() > 0);
        assertEquals(1, activity.rewardedAd.getLoadCount());
        assertEquals(1, AdUtilities.getInstance().getInterstitialAd().getLoadCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void launchWithRemoveAdsSavedLoadsNoBannerOrInterstitial() {
        // Saved before launch so onCreate sees it; with removeads true the banner never loads and
        // isAdLoadedFirstTime stays false.
        app().getSharedPreferences(AppActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("removeads", true).commit();

        AppActivity activity = launch();

        assertEquals(0, activity.mAdView.getLoadCount());
        assertFalse(AdUtilities.getInstance().isAdLoadedFirstTime);
    }

    @Test
    public void launchWithAdBlockingHostsShowsTheAdBlockerAlert() {
        // AppTestBase sets this flag back to false before every test, so only this test sees
        // blocked hosts.
        ShadowAppUtilities.adBlocked = true;

        AppActivity activity = launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.AD_BLOCKER_MESSAGE),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void resumeShowsForceUpdateOnceAndItsButtonOpensTheStore() {
        AppActivity activity = launch();

        // Two raises above the 10 set in resetProcessState fire the listener twice, yet only one
        // dialog is shown.
        FirebaseDatabase.getInstance().getReference("walletcontent/live_version").setValue(11);
        FirebaseDatabase.getInstance().getReference("walletcontent/live_version").setValue(12);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("New Version Available!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page through a market: URI for the app's package.
        assertEquals("market://details?id=com.vweeter.wordbricker", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void resumeReadsTheSignedInUsersRecordAndConfiguresTheOfferWalls() {
        signInWithAddress("resume-user");
        Map<String, Object> record = new HashMap<>();
        // 700 comes back as satoshi_accu_global once the record is read during launch.
        record.put("satoshi_accu", 700);
        FirebaseDatabase.getInstance().getReference("CoinbaseUsers/resume-user").setValue(record);

        AppActivity activity = launch();

        assertEquals(Long.valueOf(700), activity.satoshi_accu_global);
        assertEquals(0.5, CoinbaseInstance.getInstance().getScore_multiplier(), 0);
        // The offer-wall user ids join the uid and the value 10, with a comma for one SDK and a
        // double dash for the other.
        assertEquals("resume-user,10", AdGateMedia.getInstance().getUserId());
        assertEquals("resume-user--10", OfferWall.getInstance().getUserId());
    }

    @Test
    public void gatedTapOpensTermsAndAcceptingRunsTheTapThatAsked() {
        AppActivity activity = launch();

        AppActivity.onTabWallet();
        idle();
        // Terms were not accepted in this test, so the wallet tap is held and TermsActivity is
        // started with request code 2001.
        ShadowActivity.IntentForResult terms = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertEquals(2001, terms.requestCode);

        // Building TermsActivity from the captured intent runs the real accept handler, which
        // writes the preference getTermsStatus reads.
        TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms.intent).setup().get();
        termsActivity.findViewById(R.id.accept).performClick();
        assertTrue(termsActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(termsActivity).getResultCode());
        assertTrue(AppActivity.getTermsStatus());

        // Returning RESULT_OK under code 2001 replays the held wallet tap, which now passes the
        // gate and starts WalletTabActivity.
        shadowOf(activity).receiveResult(terms.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(WalletTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGateRequestCodeRunsItsTap() {
        AppActivity activity = launch();
        AppActivity.tabNewGame();
        // The four taps map to codes 0 new game, 2000 leaderboard, 2003 more apps and 2002 survey;
        // 2001 is the wallet tap of the previous test.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppActivity.openLeaderboardUI();
        assertEquals(2000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppActivity.moreApps();
        assertEquals(2003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppActivity.onTabPoolfishSurvey();
        assertEquals(2002, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // With terms accepted, replaying 2000 opens FACEBOOK_URL and replaying 2002 reaches the
        // survey path, which toasts because no payout address is saved.
        acceptTerms();
        activity.onActivityResult(2000, Activity.RESULT_OK, null);
        idle();
        assertEquals(AppActivity.FACEBOOK_URL, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onActivityResult(2002, Activity.RESULT_OK, null);
        idle();
        assertEquals(activity.getString(R.string.pollfish_error_without_register), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletTabOpensTheWalletScreenAndTheInterstitial() {
        acceptTerms();
        AppActivity activity = launch();
        // fillForTest makes the interstitial ready so the wallet tap can show it; isReady false
        // afterwards shows it was used up.
        AdUtilities.getInstance().getInterstitialAd().fillForTest();

        AppActivity.onTabWallet();
        idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletTabActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(AdUtilities.getInstance().getInterstitialAd().isReady());
    }

    @Test
    public void surveyWithoutPayoutAddressShowsTheRegisterToast() {
        acceptTerms();
        AppActivity activity = launch();

        // onTabOffertoro goes through the same survey check, so without a saved payout address it
        // toasts the register message instead of opening a wall.
        AppActivity.onTabOffertoro();
        idle();

        assertEquals(activity.getString(R.string.pollfish_error_without_register), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyOpensTheOfferWallThatTheConfigNames() {
        acceptTerms();
        signInWithAddress("survey-user");
        launch();
        // Counts are read first because AppTestBase does not reset the offer-wall singletons
        // between tests.
        int adGateShows = AdGateMedia.getInstance().getShowCount();
        int offerToroShows = OfferWall.getInstance().getShowCount();

        AppActivity.onTabPoolfishSurvey();
        idle();
        assertEquals(adGateShows + 1, AdGateMedia.getInstance().getShowCount());

        // Setting home_screen_survey to "offertoro" sends the next survey tap to OfferWall and
        // leaves the AdGateMedia count unchanged.
        CoinbaseInstance.getInstance().home_screen_survey = "offertoro";
        AppActivity.onTabOffertoro();
        idle();
        assertEquals(offerToroShows + 1, OfferWall.getInstance().getShowCount());
        assertEquals(adGateShows + 1, AdGateMedia.getInstance().getShowCount());
    }
}

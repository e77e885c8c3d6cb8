/*
 * Launches AppActivity under Robolectric and drives the static methods the game calls: ads, ad
 * removal, sharing, links, rating, the end-of-level and quit dialogs, purchases, Play Games
 * sign-in and the progress HUD. Results are read from what the shadows record: started intents,
 * the latest dialog, ad load counts and readiness, and the game calls collected in
 * ShadowAppActivity.calls.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.games.PlayGames;
import com.vweeter.wordbricker.R;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class GameCallsTest extends AppTestBase {

    @Test
    public void interstitialFirstCallLoadsAndNextShowsTheReadyAd() {
        AppActivity activity = launch();
        MaxInterstitialAd first = AdUtilities.getInstance().getInterstitialAd();

        // With no ad ready, the first call is expected to load exactly once. After fillForTest,
        // the next call shows the ad and leaves it not ready. The call after that swaps in a new
        // ad object, and a failed ad is swapped in the same way.
        AppActivity.showAdmobInterstitial();
        assertEquals(1, first.getLoadCount());
        first.fillForTest();
        AppActivity.showAdmobInterstitial();
        assertFalse(first.isReady());
        AppActivity.showAdmobInterstitial();
        assertNotSame(first, AdUtilities.getInstance().getInterstitialAd());

        MaxInterstitialAd failed = AdUtilities.getInstance().getInterstitialAd();
        failed.failForTest();
        AppActivity.showAdmobInterstitial();
        assertNotSame(failed, AdUtilities.getInstance().getInterstitialAd());
    }

    @Test
    public void removeAdsStopsBannerAndInterstitials() {
        AppActivity activity = launch();
        int bannerLoads = activity.mAdView.getLoadCount();

        activity.setRemoveAds();
        // onResume is called by hand, and the test expects the banner to be INVISIBLE only after
        // it runs.
        activity.onResume();
        assertEquals(View.INVISIBLE, activity.mAdView.getVisibility());
        MaxInterstitialAd interstitial = AdUtilities.getInstance().getInterstitialAd();
        AppActivity.showBanner();
        AppActivity.showAdmobInterstitial();
        // Tries each way an ad could appear, including AdUtilities.showAd directly. None may load
        // the banner again, and the interstitial must keep its single load and stay the same
        // object.
        AdUtilities.getInstance().showAd(activity);

        assertEquals(bannerLoads, activity.mAdView.getLoadCount());
        assertEquals(1, interstitial.getLoadCount());
        assertEquals(interstitial, AdUtilities.getInstance().getInterstitialAd());
    }

    @Test
    public void rewardedVideoGivesItsRewardToTheGameOrLoadsWhenMissing() {
        AppActivity activity = launch();

        AppActivity.showRewardVideo();
        // A missing rewarded ad is expected to trigger one more load, so the count reaches 2.
        assertEquals(2, activity.rewardedAd.getLoadCount());

        // fillForTest(25) makes the ad ready with a reward of 25, which the game must receive as
        // updateCoinAmount(25).
        activity.rewardedAd.fillForTest(25);
        AppActivity.showRewardVideo();
        idle();
        assertEquals(Collections.singletonList("updateCoinAmount(25)"), ShadowAppActivity.calls);
    }

    @Test
    public void shareOpensAChooserAroundTheShareText() {
        AppActivity activity = launch();

        AppActivity.shareThisApp();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://links.example/app"));
    }

    @Test
    public void urlsOpenOnlyWhenSomethingCanOpenThem() {
        acceptTerms();
        AppActivity activity = launch();

        AppActivity.openUrl("https://example.org/help");
        AppActivity.moreApps();
        // No activity resolves the URLs yet, so both calls must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers a browser for the exact ACTION_VIEW intent of each URL. The shadow package
        // manager resolves only intents that match these.
        for (String url : new String[] {"https://example.org/help", "http://links.example/more-apps"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "org.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        AppActivity.openUrl("https://example.org/help");
        assertEquals("https://example.org/help", shadowOf(activity).getNextStartedActivity().getDataString());
        AppActivity.moreApps();
        assertEquals("http://links.example/more-apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookPageOpensInTheAppWhenInstalledElseOnTheWeb() {
        AppActivity activity = launch();

        AppActivity.likeFB();
        assertEquals(AppActivity.FACEBOOK_URL, shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app().getPackageManager()).installPackage(facebook);
        AppActivity.likeFB();
        assertEquals("fb://page/" + AppActivity.FACEBOOK_PAGE_ID, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateNowOpensTheStoreAndTellsTheGame() {
        AppActivity activity = launch();

        AppActivity.rateUs();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("market://details?id=com.vweeter.wordbricker", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Collections.singletonList("noNeedRateUs()"), ShadowAppActivity.calls);
    }

    @Test
    public void endGameOkEndsTheLevelAndBothButtonsShowTheInterstitial() {
        AppActivity activity = launch();
        MaxInterstitialAd interstitial = AdUtilities.getInstance().getInterstitialAd();

        AppActivity.showMessageEndGame();
        // The ad is filled after the dialog appears but before the click. This makes the OK
        // button's interstitial ready, and isReady turning false shows it was shown.
        interstitial.fillForTest();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("endGameManually()"), ShadowAppActivity.calls);
        assertFalse(interstitial.isReady());

        AppActivity.showMessageEndGame();
        // The negative button reaches the interstitial too. The ad already shown is expected to be
        // replaced by a new object.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotSame(interstitial, AdUtilities.getInstance().getInterstitialAd());

        AppActivity.showMessageReadyNext();
        assertEquals("Ready for next level?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void quitAsksOnceAtATime() {
        AppActivity activity = launch();

        activity.quit();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // A second quit while the first dialog is open must not create another. A new dialog is
        // allowed only after the open one is closed, either by its negative button or by cancel.
        activity.quit();
        assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Exit game?", shadowOf(first).getMessage());

        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        activity.quit();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);

        // cancel() has the same effect as the back key and must free the quit dialog just as the
        // negative button does.
        second.cancel();
        idle();
        activity.quit();
        assertNotSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void purchaseWithBillingUnavailableShowsTheFailAlert() {
        AppActivity activity = launch();

        // With billing unavailable, the purchase must end in the inapp_fail alert and make no call
        // to the game.
        AppActivity.doBuyIAPItem("com.vweeter.wordbricker.20changes");
        idle();

        assertEquals(activity.getString(R.string.inapp_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowAppActivity.calls.isEmpty());
    }

    @Test
    public void purchaseReportedOkGoesToTheGameAndRemoveAdsIsSaved() throws Exception {
        AppActivity activity = launch();
        // Purchase is built from its JSON and a signature, the two parts the billing library reads
        // a purchase from.
        Purchase removeAds = new Purchase("{\"productId\":\"com.vweeter.wordbricker.removeads\",\"purchaseToken\":\"t\"}", "sig");

        // Response code 0 is BillingResponseCode.OK. The remove-ads item must reach the game
        // through donePurchase and be remembered as bought.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(removeAds));
        idle();

        assertEquals(Collections.singletonList("donePurchase(com.vweeter.wordbricker.removeads)"), ShadowAppActivity.calls);
        assertTrue(activity.boughtRemoveAds());
    }

    @Test
    public void purchaseReportedFailedShowsTheFailAlert() {
        AppActivity activity = launch();

        // Code 1 is BillingResponseCode.USER_CANCELED and the list is null. Both must lead to the
        // failure alert, and ad removal must not be marked as bought.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null);

        assertEquals(activity.getString(R.string.inapp_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.boughtRemoveAds());
    }

    @Test
    public void playGamesSignInIsReported() {
        launch();
        assertFalse(AppActivity.isGPGSupported());

        // The player is signed in before the second launch, and isGPGSupported is expected to turn
        // true only after that launch.
        PlayGames.signInPlayerForTest(true);
        launch();
        assertTrue(AppActivity.isGPGSupported());
    }

    @Test
    public void progressHudFollowsTheGameAndClosesAtTheEnd() {
        launch();

        AppActivity.dispProgressHudWithProgress(0);
        Dialog hud = ShadowDialog.getLatestDialog();
        // The HUD's label is the second child of the first view inside the dialog's content frame.
        // This index path follows that layout and breaks if the layout changes.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(hud.isShowing());
        AppActivity.updateProgress(40);
        // The label is checked after 500 ms of main-looper time. Closing at 100% is checked after
        // another 1000 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Loading 40%", text.getText().toString());
        AppActivity.updateProgress(100);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(hud.isShowing());

        // dispProgressHud(2000) is expected to reuse the same dialog and close it after 2000 ms of
        // looper time.
        AppActivity.dispProgressHud(2000);
        assertTrue(hud.isShowing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(hud.isShowing());
    }
}

/*
 * Besides the per-class backend and per-test reset, it offers helpers that launch AppActivity,
 * sign in with a payout address, accept the terms and drain the main looper, where the app's
 * callbacks are delivered.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.games.PlayGames;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the backend stand-in for each test class and resets the app's process-wide state
 * before each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAppActivity.class, ShadowAppUtilities.class})
public abstract class AppTestBase {
    // Copied into CoinbaseInstance.api_url before each test; the trailing slash is required
    // because ApiManager passes it to Retrofit's baseUrl.
    static final String API_URL = "http://127.0.0.1:8089/";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void resetProcessState() {
        ShadowAppActivity.calls.clear();
        ShadowAppUtilities.adBlocked = false;
        PlayGames.signInPlayerForTest(false);
        FirebaseAuth.getInstance().signOut();
        // 10 is the baseline that AppActivityTest raises to trigger the update dialog.
        FirebaseDatabase.getInstance().getReference("walletcontent/live_version").setValue(10);
        CoinbaseInstance coinbase = CoinbaseInstance.getInstance();
        coinbase.alertShowing = false;
        coinbase.api_url = API_URL;
        coinbase.context = null;
        AdUtilities.getInstance().adInit = false;
        AdUtilities.getInstance().isAdLoadedFirstTime = false;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppActivity launch() {
        // setup() runs create, start, resume and visible; idle() then drains what those steps
        // posted to the main looper.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Signs uid in and saves a payout address, as the wallet screen of the game does. */
    static void signInWithAddress(String uid) {
        FirebaseAuth.getInstance().signIn(uid);
        // The address lands in the slot of the currently saved payment type, as AppUtilitiesTest
        // shows.
        AppUtilities.getInstance().saveUserPaymentAddress(app(), uid + "@example.com");
    }

    static void acceptTerms() {
        app().getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE).edit().putBoolean("TERMS_ACCEPTED", true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for callbacks that come from the backend. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms allow about five seconds; the final assertTrue reports a timeout
        // instead of hanging the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

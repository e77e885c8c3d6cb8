/*
 * Checks where AppActivity's static score calls leave their values: high and current scores in
 * local storage, earnings in the CoinbaseUsers/<uid> nodes, and the wallet address under
 * WalletAddresses/<device id>. Database tests seed or sign in first, then launch, call the method,
 * and read the node back through read() to compare exact values.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;

import org.junit.Test;

public class EarningsTest extends AppTestBase {

    /**
     * The one-element array lets the anonymous listener hand the snapshot back, since it can only
     * capture an effectively final local. The method returns whatever the listener stored by the
     * time addListenerForSingleValueEvent returns, and null if it had not run yet or onCancelled
     * ran.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return result[0];
    }

    /**
     * setValue replaces the whole user node, so only satoshi_accu is left and any earlier
     * referral_accu is dropped.
     */
    private static void seed(String uid, long satoshiAccu) {
        FirebaseDatabase.getInstance().getReference("CoinbaseUsers/" + uid)
                .setValue(Collections.singletonMap("satoshi_accu", satoshiAccu));
    }

    /**
     * Expected referral_accu for a satoshi_accu. For 200 it is 600 * 203 * 7 = 852600 modulo
     * 741189, which is 111411. The product overflows long once satoshi passes about 6.6e8.
     */
    private static long referral(long satoshi) {
        return (3L * satoshi) * (3L + satoshi) * 7L % (satoshi * 3703L + 589L);
    }

    @Test
    public void highScoreIsSavedInPreferences() {
        launch();

        AppActivity.updateHighScoreValue(1234);

        assertEquals(1234, AppActivity.getSavedHighScoreValue(0));
    }

    @Test
    public void currentScoreIsKeptInTheEncryptedStoreOnceTheConfigHasItsKey() {
        launch();
        AppActivity.updateCurrentScoreValue(300);
        assertEquals(300, AppActivity.getSavedCurrentScoreValue(0));
        // After the reset the stored value is gone, so the getter returns the default passed in, 7
        // here.
        AppActivity.resetSavedCurrentScoreValue(0);
        assertEquals(7, AppActivity.getSavedCurrentScoreValue(7));

        // With enc_key cleared, the test expects the next write not to be kept, so the getter
        // returns its default 0.
        CoinbaseInstance.getInstance().enc_key = "";
        AppActivity.updateCurrentScoreValue(300);
        assertEquals(0, AppActivity.getSavedCurrentScoreValue(0));
    }

    @Test
    public void scoreAndBonusEarnTimesTheMultiplierUpToTheCap() {
        signInWithAddress("earner");
        seed("earner", 100);
        launch();

        AppActivity.updateScoreToCoinbase(200);
        assertEquals(200L, read("CoinbaseUsers/earner/satoshi_accu").getValue());
        assertEquals(referral(200), read("CoinbaseUsers/earner/referral_accu").getValue());

        // Each step is checked against the stored total. 260 gives 230, a bonus of 40 gives 250,
        // and 10300 is expected to stop at the 5000 cap, which getMaxSatoshiAccuValue also
        // reports.
        AppActivity.updateScoreToCoinbase(260);
        assertEquals(230L, read("CoinbaseUsers/earner/satoshi_accu").getValue());
        AppActivity.updateBonusScore(40);
        idle();
        assertEquals(250L, read("CoinbaseUsers/earner/satoshi_accu").getValue());
        assertEquals(300L, AppActivity.getUpdatedSatoshiValue(400));
        assertEquals(250L, AppActivity.getUpdatedSatoshiValue1(400));
        AppActivity.updateScoreToCoinbase(10300);
        assertEquals(5000L, read("CoinbaseUsers/earner/satoshi_accu").getValue());
        assertEquals(5000L, AppActivity.getMaxSatoshiAccuValue(0));
    }

    @Test
    public void noEarningsWithoutAPayoutAddress() {
        // Signs in through FirebaseAuth directly instead of signInWithAddress, so this uid has no
        // payout address. The seeded 100 must stay as it is, and the updated value reads 0.
        com.google.firebase.auth.FirebaseAuth.getInstance().signIn("no-address");
        seed("no-address", 100);
        launch();

        AppActivity.updateScoreToCoinbase(200);
        AppActivity.updateBonusScore(40);
        idle();

        assertEquals(100L, read("CoinbaseUsers/no-address/satoshi_accu").getValue());
        assertEquals(0L, AppActivity.getUpdatedSatoshiValue(200));
    }

    @Test
    public void scoreSubmitStoresTheWalletAddressUnderTheDeviceId() {
        Settings.System.putString(app().getContentResolver(), Settings.System.ANDROID_ID, "device-7");
        AppUtilities.getInstance().saveWalletValue(app(), "wallet-abc");
        launch();

        AppActivity.submitScoreToLeaderboard(0);

        assertEquals("wallet-abc", read("WalletAddresses/device-7/wallet_address").getValue());
        assertEquals("device-7", read("WalletAddresses/device-7/objectId").getValue());
        assertNull(read("WalletAddresses/device-8").getValue());
    }

    @Test
    public void scoreSubmitWithoutWalletAddressWritesNothing() {
        Settings.System.putString(app().getContentResolver(), Settings.System.ANDROID_ID, "device-9");
        launch();

        AppActivity.submitScoreToLeaderboard(0);

        // Passes only if nothing was written under device-9 in WalletAddresses.
        assertFalse(read("WalletAddresses").child("device-9").getChildrenCount() > 0);
    }
}

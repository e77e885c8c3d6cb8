/*
 * Exercises the pending-balance screens against the backend at api_url: the wallet tab opened from
 * the game, PendingBalanceActivity, and a fragment removed while its request is still running.
 * Each test signs a user in first because the listed records depend on the uid. user-1 is expected
 * to have two records and user-2 none.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.vweeter.wordbricker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PendingBalanceTest extends AppTestBase {

    /**
     * Opens the wallet tab the way the game does. onTabWallet makes the game start an intent, and
     * that intent is used to build WalletTabActivity. Returns once a toast or a list adapter
     * appears, the two ways the request can end.
     */
    private static Activity walletScreenOf(String uid, String apiUrl) throws InterruptedException {
        FirebaseAuth.getInstance().signIn(uid);
        acceptTerms();
        AppActivity game = launch();
        CoinbaseInstance.getInstance().api_url = apiUrl;
        AppActivity.onTabWallet();
        idle();
        Activity wallet = Robolectric.buildActivity(WalletTabActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        await(() -> ShadowToast.shownToastCount() > 0 || ((ListView) wallet.findViewById(R.id.listView)).getAdapter() != null);
        return wallet;
    }

    @Test
    public void walletScreenListsThePendingRecordsOfTheSignedInUser() throws Exception {
        Activity wallet = walletScreenOf("user-1", API_URL);

        ListView list = wallet.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, wallet.findViewById(R.id.nodata).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Install and open", ((TextView) row.findViewById(R.id.reward_title)).getText().toString());
        assertEquals("Txn ID:tx-1001", ((TextView) row.findViewById(R.id.txn_id)).getText().toString());
        assertEquals("Time to approve: 12 hours", ((TextView) row.findViewById(R.id.pending_claim_time)).getText().toString());
        // Passing the first row back as convertView checks that a reused row hides the claim time
        // for the second record.
        View second = list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, second.findViewById(R.id.pending_claim_time).getVisibility());
    }

    @Test
    public void walletScreenWithoutRecordsShowsTheNoDataView() throws Exception {
        Activity wallet = walletScreenOf("user-2", API_URL);

        assertEquals(View.VISIBLE, wallet.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void walletScreenShowsTheBackendFailure() throws Exception {
        // Port 1 on loopback is expected to refuse the connection, so the request fails and the
        // error toast shows.
        walletScreenOf("user-1", "http://127.0.0.1:1/");

        assertEquals("Error in pending task balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheWalletScreenBeforeTheAnswerDoesNotCrash() throws Exception {
        FirebaseAuth.getInstance().signIn("user-1");
        for (String apiUrl : new String[] {API_URL, "http://127.0.0.1:1/"}) {
            CoinbaseInstance.getInstance().api_url = apiUrl;
            WalletTabActivity wallet = Robolectric.buildActivity(WalletTabActivity.class).setup().get();
            PendingBalanceFragment fragment = (PendingBalanceFragment) wallet.getSupportFragmentManager().getFragments().get(0);
            fragment.getPendingTaskbalance();
            // The fragment is removed right after its request starts. The sleep and idle give the
            // answer or the error time to arrive while the fragment is detached, and a null
            // getActivity() confirms it was detached.
            wallet.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            Thread.sleep(1000);
            idle();
            assertNull(fragment.getActivity());
        }
    }

    @Test
    public void pendingBalanceActivityListsOneRowPerRecord() throws Exception {
        FirebaseAuth.getInstance().signIn("user-1");
        launch();

        PendingBalanceActivity pending = Robolectric.buildActivity(PendingBalanceActivity.class).setup().get();
        ListView list = pending.findViewById(R.id.listView);
        // The adapter is set only when the answer arrives, so the count is read after await sees
        // it.
        await(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
    }
}

/*
 * Calls CoinbaseInstance's backend wrappers over real HTTP: each goes through ApiManager to the
 * backend at api_url, and the test polls until a callback has written Result.value. Success, a
 * server-reported failure, an empty reply and a transport failure each reach the callback with a
 * distinct message; the later tests cover wallet-option checks, the md5 helper, the survey request
 * id and the app-check log.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.apiclient.PendingRecord;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CoinbaseInstanceTest extends AppTestBase {
    private final CoinbaseInstance coinbase = CoinbaseInstance.getInstance();

    /** Records what each backend call hands its callback. */
    static class Result implements CoinbaseInstance.ApiCallback, CoinbaseInstance.ApiTaskBalanceCallback,
            CoinbaseInstance.ApiPendingTaskBalanceCallback {
        String value;
        List<PendingRecord> records;

        public void success() {
            value = "success";
        }

        public void success(BigDecimal balance) {
            value = "success " + balance;
        }

        public void success(BigDecimal balance, String min, List<PendingRecord> pendingRecords) {
            value = "success " + balance + " " + min;
            records = pendingRecords;
        }

        public void failed(String message) {
            value = "failed " + message;
        }
    }

    /**
     * Waits for value to become non-null; the callbacks arrive on the main looper, which
     * AppTestBase.await idles while polling.
     */
    private static Result await(Result result) throws InterruptedException {
        await(() -> result.value != null);
        return result;
    }

    @Test
    public void backendCallsReachTheirCallbacks() throws Exception {
        signInWithAddress("user-1");
        launch();

        Result result = new Result();
        coinbase.callToApiServer("user-1", result);
        assertEquals("success", await(result).value);
        coinbase.claimDeal("user-1", "token", result = new Result());
        assertEquals("success", await(result).value);
        coinbase.getBounsValue("user-1", result = new Result());
        assertEquals("success", await(result).value);
        // The bonus reply is stored on CoinbaseInstance and read back through its getters.
        assertEquals(Integer.valueOf(25), coinbase.getBonus_value());
        assertEquals(Integer.valueOf(10), coinbase.getBonus_percentage());
        coinbase.verifyProxy(result = new Result());
        assertEquals("success", await(result).value);
        coinbase.getTaskbalance("user-1", result = new Result());
        // The balance passes through as a BigDecimal, so its scale is kept: "12.50", not "12.5".
        assertEquals("success 12.50", await(result).value);
        coinbase.getPendingTaskbalance("user-1", "pending", result = new Result());
        // The pending reply carries balance 40, the minimum text "24 hours" and exactly one
        // record, tx-1001.
        assertEquals("success 40 24 hours", await(result).value);
        assertEquals("tx-1001", result.records.get(0).getTxnID());
        assertEquals(1, result.records.size());
        coinbase.claimTaskbalance("user-1", result = new Result());
        assertEquals("success", await(result).value);
        coinbase.deleteAccount("user-1", result = new Result());
        assertEquals("success", await(result).value);
    }

    @Test
    public void backendFailuresPassTheServersMessage() throws Exception {
        signInWithAddress("user-2");
        launch();

        Result result = new Result();
        // An empty user id makes the server answer with a failure, and its message reaches
        // failed() unchanged.
        coinbase.callToApiServer("", result);
        assertEquals("failed Email and user id are required", await(result).value);
        coinbase.claimDeal("user-2", "token", result = new Result());
        assertEquals("failed User is not registered", await(result).value);
        coinbase.claimTaskbalance("user-2", result = new Result());
        assertEquals("failed No task balance to claim", await(result).value);
        coinbase.deleteAccount("user-2", result = new Result());
        assertEquals("failed Unknown user", await(result).value);
    }

    @Test
    public void emptyBodyAndTransportFailureReachTheCallbacks() throws Exception {
        launch();
        // Port 0 asks the OS for a free port; every path answers 404 with no body, signalled by
        // the -1 length.
        HttpServer notFound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notFound.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        notFound.start();
        coinbase.api_url = "http://127.0.0.1:" + notFound.getAddress().getPort() + "/";
        Result result = new Result();
        coinbase.verifyProxy(result);
        // A 404 with no body reaches each callback as the same generic message.
        assertEquals("failed Something went wrong. Please ty again!", await(result).value);
        coinbase.getTaskbalance("user-1", result = new Result());
        assertEquals("failed Something went wrong. Please ty again!", await(result).value);
        coinbase.getPendingTaskbalance("user-1", null, result = new Result());
        assertEquals("failed Something went wrong. Please ty again!", await(result).value);

        // With the server stopped the connection fails, and each wrapper reports its own transport
        // message; only deleteAccount's prefix is checked.
        notFound.stop(0);
        coinbase.getTaskbalance("user-1", result = new Result());
        assertEquals("failed Error in task balance", await(result).value);
        coinbase.getPendingTaskbalance("user-1", null, result = new Result());
        assertEquals("failed Error in pending task balance", await(result).value);
        coinbase.deleteAccount("user-1", result = new Result());
        assertTrue(await(result).value.startsWith("failed "));
    }

    @Test
    public void walletOptionsAcceptAnythingBeforeTheConfigAndOnlyListedOnesAfter() {
        // With no wallet_options loaded any name passes; once launch loads the config only listed
        // names pass, and matching is case-sensitive.
        coinbase.wallet_options = null;
        assertTrue(coinbase.validateWalletOptions("anything"));

        launch();
        assertTrue(coinbase.validateWalletOptions("binance"));
        assertFalse(coinbase.validateWalletOptions("Binance"));
    }

    @Test
    public void md5IsLowercaseHexWithEveryBytePadded() {
        // The expected digest starts with a zero byte, so it only matches if every byte becomes
        // exactly two hex digits.
        assertEquals("00a2c8d099290d4fcbfbd43565e6ba82", CoinbaseInstance.md5("score297"));
    }

    @Test
    public void surveyRequestIdNeedsASignedInUserAndAPayoutAddress() {
        launch();
        // Null until there is both a signed-in user and a payout address; then the id is the uid
        // and 10 joined by a comma.
        assertNull(coinbase.getRequestIDForSurvey(app()));
        FirebaseAuth.getInstance().signIn("survey-id");
        assertNull(coinbase.getRequestIDForSurvey(app()));
        AppUtilities.getInstance().saveUserPaymentAddress(app(), "a@example.com");
        assertEquals("survey-id,10", coinbase.getRequestIDForSurvey(app()));
    }

    @Test
    public void appCheckAsksPlayIntegrityAndLogsTheFailure() {
        // Under Robolectric the token request fails, and the error path logs exactly one ERROR
        // entry under the AppCheckToken tag.
        coinbase.verifyAppIsValid(app());
        idle();

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppCheckToken")) {
            messages.add(item.type + " " + item.msg);
        }
        assertEquals(List.of(Log.ERROR + " Error getting token"), messages);
    }
}

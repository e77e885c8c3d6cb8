/*
 * Holds app-wide in-memory state in one instance: the home activity, a game-over count and a
 * first-game flag. It also reads and writes player settings in the "PREF_POPSTAR" preferences
 * file, including chances, wallet, high score, payment type and per-provider payout emails. The
 * saved payment type decides which email key saveUserPaymentAddress and getUserPaymentAddressValue
 * use, so it has to be stored first. Every write uses apply(), which updates memory at once and
 * persists to disk asynchronously. checkAdBlockerEnabled scans the hosts file for ad network
 * names.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppUtilities {
    AppActivity homeActivity = null;
    private static final AppUtilities ourInstance = new AppUtilities();
    private Boolean firstGamePlayed = false;
    /**
     * Kept only in memory, so it restarts at 0 with each new process.
     */
    Integer gameOverCount = 0;


    public static AppUtilities getInstance() {
        return ourInstance;
    }

    /**
     * These constants are matched case-insensitively against the stored payment_type value.
     */
    static String PAYMENT_TYPE_FP = "faucetpay";
    static String PAYMENT_TYPE_CB = "coinbase";
    static String PAYMENT_TYPE_BINANCE = "binance";

    private AppUtilities() {
    }

    public Boolean getFirstGamePlayed() {
        return firstGamePlayed;
    }

    public void setFirstGamePlayed(Boolean firstGamePlayed) {
        this.firstGamePlayed = firstGamePlayed;
    }

    public void saveGameChaceValue(Context context, String chance) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("chance_given", chance);
        editor.apply();
    }

    public String getGameChanceValue(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        // Chance values are stored as strings; "1" is returned when nothing was ever saved.
        return pref.getString("chance_given", "1");
    }

    public void saveRateChanceValue(Context context, String chance) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("rate_chance", chance);
        editor.apply();
    }

    public String getRateChanceValue(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        // Defaults to "0" when no rate chance was saved.
        return pref.getString("rate_chance", "0");
    }


    public void saveWalletValue(Context context, String wallet) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("wallet_address", wallet);
        editor.apply();
    }

    public String getWalletAddressValue(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        // Returns null when no wallet has been saved.
        return pref.getString("wallet_address", null);
    }

    public void saveUserPaymentAddress(Context context, String paymentAddreess) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The key follows the stored payment type: "faucetpay" gives faucet_pay_email_id and
        // "binance" gives binance_email. Any other value, including the empty unset type, gives
        // coinbase_email, e.g. a stored "Binance" matches case-insensitively and writes
        // binance_email.
        editor.putString(getPaymentType(context).equalsIgnoreCase(PAYMENT_TYPE_FP) ? "faucet_pay_email_id" :  getPaymentType(context).equalsIgnoreCase(PAYMENT_TYPE_BINANCE) ? "binance_email" :  "coinbase_email" , paymentAddreess);
        editor.apply();
    }

    public String getUserPaymentAddressValue(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        // Uses the same mapping as saveUserPaymentAddress, so a read finds what was written under
        // the same payment type. After the type changes, a different key is read and may return
        // null.
        return pref.getString(getPaymentType(context).equalsIgnoreCase(PAYMENT_TYPE_FP) ? "faucet_pay_email_id" : getPaymentType(context).equalsIgnoreCase(PAYMENT_TYPE_BINANCE) ? "binance_email" :  "coinbase_email" , null);
    }

    public Long getSavedHighScoreValues(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        // Defaults to 0 when no high score has been saved.
        return pref.getLong("hscore_value", 0);
    }

    public void saveHighScoreValues(Context context, Long score) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("hscore_value", score);
        editor.apply();
    }

    public void setHomeActivity(AppActivity activity) {
        homeActivity = activity;
    }

    public AppActivity getHomeActivity() {
        return homeActivity;
    }

    public Integer getGameOverCount() {
        return gameOverCount;
    }

    public void setGameOverCount(Integer gameOverCount) {
        this.gameOverCount = gameOverCount;
    }

    public String getPaymentType(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        // Defaults to an empty string rather than null, so the equalsIgnoreCase calls made on this
        // result always have a receiver.
        String payType = pref.getString("payment_type", "");
        return payType;
    }

    public void savePaymentType(Context context, String type){
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("payment_type", type);
        editor.apply();
    }

    public String getCoinbaseEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        return pref.getString("coinbase_email", null);
    }

    public String getFaucetPayEmailId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        return pref.getString("faucet_pay_email_id", null);
    }

    public String getBinancePayEmailId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        return pref.getString("binance_email", null);
    }

    /**
     * Reads the same faucet_pay_email_id key as getFaucetPayEmailId.
     */
    public String getFaucetpPayEmailId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        return pref.getString("faucet_pay_email_id", null);
    }

    public void clearCoinbaseAddressValue(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Putting null into a SharedPreferences editor removes the key, so after apply the three
        // email getters return null.
        editor.putString("coinbase_email", null);
        editor.putString("faucet_pay_email_id", null);
        editor.putString("binance_email", null);
        editor.apply();
    }

    public String getUserWalletEmail(final Context context) {
        // Only a binance type selects the Binance email here; every other type, faucetpay
        // included, returns the Coinbase email.
        if(PAYMENT_TYPE_BINANCE.equalsIgnoreCase(getPaymentType(context))) {
            return getBinancePayEmailId(context);
        } else {
            return getCoinbaseEmail(context);
        }
    }

    public String getUserWalletEmailByPaymentType(final Context context, final String payment_type) {
        if(PAYMENT_TYPE_BINANCE.equalsIgnoreCase(payment_type)) {
            return getBinancePayEmailId(context);
        } else if(PAYMENT_TYPE_FP.equalsIgnoreCase(payment_type)) {
            return getFaucetpPayEmailId(context);
        } else {
            return getCoinbaseEmail(context);
        }
    }

    public Boolean checkAdBlockerEnabled() {
        // Reads /etc/hosts line by line and returns true on the first line containing any listed
        // substring. This is a plain substring test, so any line with "max" anywhere counts. An
        // IOException, such as an unreadable file, yields false.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("admob") || line.contains("applovin") || line.contains("facebook") || line.contains("unity") || line.contains("max")) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Holds the app's remote settings and the user's balance in one singleton, and wraps the backend
 * calls that act on them. getWalletContents keeps a live listener on the walletcontent database
 * node, copies its children into fields, then runs the force-update check. getCoinbaseValues reads
 * the signed-in user's accumulated amount once and pushes it to the activity. The request methods
 * build an ApiRequest from the saved payment address, a user id and the installed version code,
 * send it through ApiManager, and reduce each Retrofit reply to success or a failure message.
 * setContext must run first, because version lookup, dialogs and the user read all use that shared
 * context.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.securepreferences.SecurePreferences;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.apiclient.ApiManager;
import org.cocos2dx.cpp.apiclient.ApiRequest;
import org.cocos2dx.cpp.apiclient.ApiResponse;
import org.cocos2dx.cpp.apiclient.ApiResponseGetTakabalance;
import org.cocos2dx.cpp.apiclient.PendingRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An instance used to manage all Coinbase info for this app.
 */
public class CoinbaseInstance {
    /**
     * Database node names; USERS_ITEM_COINBASE is the parent of each user's record, which
     * getCoinbaseValues reads under the Firebase uid.
     */
    static String USERS_ITEM_POPCOIN= "WalletUsers";
    public static String USERS_ITEM_COINBASE= "CoinbaseUsers";
    public static String USER_ITEM_REFERRAL= "BTCReferrals";
    public static String OBJECT_ID= "objectId";
    /**
     * Shared by every method that needs Android services. verifyForceUpdate and
     * showNotDismissableAlert cast it to Activity, and getCoinbaseValues casts it to AppActivity,
     * so it must be that activity and not an application context.
     */
    Context context;
    String api_url;
    /**
     * Most settings start at zero or empty, so getters return usable values before the first
     * walletcontent snapshot arrives. Each later snapshot overwrites them. api_url stays null
     * until then.
     */
    Integer max_satoshi_acc = 0;
    /**
     * Filled only by getCoinbaseValues from the user's own node, never by the shared settings
     * snapshot.
     */
    Long satoshi_accu = 0L;
    Integer claim_interval = 0;
    String coinbase_referral_url = "";
    String description_eth = "";
    double score_multiplier = 0;


    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final CoinbaseInstance ourInstance = new CoinbaseInstance();
    Integer live_version = 0;
    String force_message = "";
    /**
     * While this is empty, the four score methods read 0 and skip writes, because it is the key
     * for the encrypted preferences file.
     */
    String enc_key  = "";
    /**
     * Guards against stacking force-update dialogs. It is set when a dialog is shown and cleared
     * only when its button is pressed.
     */
    Boolean alertShowing  = false;
    String shareUrl = null;
    String share_url_new = null;
    int max_ref_bonus = 0;
    Integer bonus_value = 0;
    Integer bonus_percentage = 0;
    int max_ref_clicks = 0;
    /**
     * Filled from the snapshot's gyro_max child, not from a child of its own name.
     */
    int new_referral = 0;
    Integer min_satoshi_claim= 0;
    String coinbaseMaintance= null;
    String binanceMaintance= null;
    /**
     * Stays null until the first snapshot. validateWalletOptions accepts any address while it is
     * null.
     */
    ArrayList<String> wallet_options = null;
    Integer min_task_balance_claim = 0;
    String home_screen_survey = "";
    String binance_referral_url = "";
    String faucetpay_referral_url = "";


    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private CoinbaseInstance() {
    }

    public static CoinbaseInstance getInstance() {
        return ourInstance;
    }

    /**
     * Attaches a persistent listener, so onDataChange runs once with the current data and again on
     * every server change. Each call adds another listener, so calling it twice makes every update
     * apply twice and trigger the version check twice.
     */
    public void getWalletContents() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference getWalletContentsRef = database.getReference("walletcontent");

        // Read from the database
        getWalletContentsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                if(dataSnapshot.getChildrenCount() > 0) {
                    // Every child read here must exist. getValue() returns null for a missing
                    // child, and the toString or Integer unboxing that follows would then throw
                    // inside the listener.
                    CoinbaseInstance.getInstance().api_url = dataSnapshot.child("api_url").getValue().toString();
                    CoinbaseInstance.getInstance().max_satoshi_acc = dataSnapshot.child("max_satoshi_acc").getValue(Integer.class);
                    CoinbaseInstance.getInstance().claim_interval = dataSnapshot.child("claim_interval").getValue(Integer.class);
                    CoinbaseInstance.getInstance().coinbase_referral_url = dataSnapshot.child("coinbase_referral_url").getValue().toString();
                    CoinbaseInstance.getInstance().description_eth = dataSnapshot.child("description_eth").getValue().toString();
                    CoinbaseInstance.getInstance().score_multiplier = dataSnapshot.child("score_multiplier").getValue(double.class);
                    CoinbaseInstance.getInstance().share_url_new = dataSnapshot.child("share_url_new").getValue().toString();
                    CoinbaseInstance.getInstance().max_ref_bonus = dataSnapshot.child("max_ref_bonus").getValue(Integer.class);
                    CoinbaseInstance.getInstance().max_ref_clicks = dataSnapshot.child("max_ref_clicks").getValue(Integer.class);
                    CoinbaseInstance.getInstance().min_satoshi_claim = dataSnapshot.child("min_satoshi_claim").getValue(Integer.class);
                    CoinbaseInstance.getInstance().min_task_balance_claim = dataSnapshot.child("min_task_balance_claim").getValue(Integer.class);
                    CoinbaseInstance.getInstance().force_message= dataSnapshot.child("force_message").getValue().toString();
                    CoinbaseInstance.getInstance().live_version= dataSnapshot.child("live_version").getValue(Integer.class);
                    CoinbaseInstance.getInstance().enc_key= dataSnapshot.child("enc_key").getValue().toString();
                    CoinbaseInstance.getInstance().new_referral = dataSnapshot.child("gyro_max").getValue(Integer.class);

                    // The list is created lazily and cleared on each update, so a changed server
                    // list replaces the old entries instead of adding to them.
                    if(CoinbaseInstance.getInstance().wallet_options== null) {
                        CoinbaseInstance.getInstance().wallet_options= new ArrayList<>();
                    }
                    CoinbaseInstance.getInstance().wallet_options.clear();
                    CoinbaseInstance.getInstance().home_screen_survey= dataSnapshot.child("home_screen_survey").getValue().toString();
                    CoinbaseInstance.getInstance().binance_referral_url= dataSnapshot.child("binance_referral_url").getValue().toString();
                    CoinbaseInstance.getInstance().faucetpay_referral_url= dataSnapshot.child("faucetpay_referral_url").getValue().toString();

                    // Entries are added in the node's child order. Each value is read as a String,
                    // so non-text children arrive as null entries.
                    for (DataSnapshot postSnapshot: dataSnapshot.child("wallet_options").getChildren()) {
                        String walletOption = postSnapshot.getValue(String.class);
                        CoinbaseInstance.getInstance().wallet_options.add(walletOption);
                    }

                    // Runs last so that live_version and force_message already hold this
                    // snapshot's values when the version comparison happens.
                    CoinbaseInstance.getInstance().verifyForceUpdate();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                System.out.println("The read failed: " + error.getCode());
            }
        });


    }
    /**
     * Loads the signed-in user's accumulated amount and tells the activity to refresh. It does
     * nothing unless a payment address is saved and a Firebase user is signed in.
     */
    public void getCoinbaseValues() {


        if(AppUtilities.getInstance().getUserPaymentAddressValue(context) != null) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if(mAuth == null){
                return;
            }
            FirebaseUser user = mAuth.getCurrentUser();
            if(user == null){
                return;
            }
            String request_id = user.getUid();
            // Reads the path CoinbaseUsers/<uid>, so each user sees only their own record.
            Query sortbyCheckReqId = FirebaseDatabase.getInstance().getReference().child(CoinbaseInstance.USERS_ITEM_COINBASE).child(request_id);
            ValueEventListener postListener1 = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.getChildrenCount() > 0) {
                        // Maps the whole node onto CoinbaseUser, so the node's keys must match
                        // that class's fields for satoshi_accu to be filled.
                        CoinbaseUser coinbaseuser = dataSnapshot.getValue(CoinbaseUser.class);
                        // A record without satoshi_accu leaves the stored value and skips the
                        // activity refresh.
                        if(coinbaseuser.satoshi_accu!= null) {
                            CoinbaseInstance.getInstance().satoshi_accu= coinbaseuser.getSatoshi_accu();

                            if(CoinbaseInstance.getInstance().context != null) {
                                // The cast assumes the shared context is an AppActivity; any other
                                // Context type would throw ClassCastException here.
                                AppActivity appActivity = (AppActivity) CoinbaseInstance.getInstance().context;
                                if(appActivity!= null) {
                                    appActivity.updateSathoshiAccuGlobal();
                                }
                            }
                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            // Listens for a single value only, so later server changes are not picked up; call
            // again to refresh.
            sortbyCheckReqId.addListenerForSingleValueEvent(postListener1);
        }
    }

    public String getApi_url() {
        return api_url;
    }

    /**
     * Sends the saved payment address, the given user id, the version code and the payment type,
     * and reports the outcome through callback. Every request method below follows the same reply
     * handling.
     */
    public void callToApiServer(String refereid, final ApiCallback callback) {
        ApiRequest apiRequest = new ApiRequest();

        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(CoinbaseInstance.getInstance().context));
        apiRequest.setUser_id(refereid);
        apiRequest.setVersion_no(getVersionNumber());
        apiRequest.setPayment_type(AppUtilities.getInstance().getPaymentType(CoinbaseInstance.getInstance().context));


        // Retrofit delivers HTTP error codes to onResponse with a null body, so they end up in the
        // generic message branch rather than in onFailure.
        ApiManager.getInstance().callToServer(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!= null) {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null) {
                        // The status is compared case-insensitively, so "Success" or "SUCCESS"
                        // also succeed. The body must carry a non-null status, or this call
                        // throws.
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            callback.success();
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        // A reply without a parsable body gets a fixed message, because there is
                        // no server message to pass on.
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network or parsing errors pass the throwable's message straight through, and
                // that message can be null.
                callback.failed(t.getMessage());
            }
        });
    }


    /**
     * Same request as callToApiServer but without the payment type. On success it stores the bonus
     * figures in this singleton.
     */
    public void getBounsValue(String refereid, final ApiCallback callback) {
        ApiRequest apiRequest = new ApiRequest();

        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(CoinbaseInstance.getInstance().context));
        apiRequest.setUser_id(refereid);
        apiRequest.setVersion_no(getVersionNumber());

        ApiManager.getInstance().getBounsValue(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!= null) {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            // The bonus fields are stored before success() fires, so a success
                            // handler can read getBonus_value and getBonus_percentage at once.
                            bonus_value = apiResponse.getBonus_value();
                            bonus_percentage = apiResponse.getBonus_percentage();
                            callback.success();
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });
    }


    /**
     * Builds an identifier string for survey requests. It returns null when no user is signed in
     * or no payment address is saved for the given context.
     */
    public String getRequestIDForSurvey(Context context) {
        FirebaseAuth mAuth =  FirebaseAuth.getInstance();
        if(mAuth== null) { return null;}

        FirebaseUser user = mAuth.getCurrentUser();
        if(user==null) { return null;}

        String request_id = user.getUid();

        if(AppUtilities.getInstance().getUserPaymentAddressValue(context) ==null) {
            return null;
        }

        // For example, uid "abc" and version code 42 give "abc,42". With no shared context set,
        // the version part is "0".
        return request_id+","+ getVersionNumber();
    }


    /**
     * Adds the caller's access token to the usual address, user id, version and payment type
     * before sending the claim.
     */
    public void claimDeal(String user_id, String accessToken, final ApiCallback callback) {
        ApiRequest apiRequest = new ApiRequest();

        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(CoinbaseInstance.getInstance().context));
        apiRequest.setUser_id(user_id);
        apiRequest.setVersion_no(getVersionNumber());
        apiRequest.setAccessToken(accessToken);
        apiRequest.setPayment_type(AppUtilities.getInstance().getPaymentType(CoinbaseInstance.getInstance().context));

        ApiManager.getInstance().claimDeal(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!= null) {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            callback.success();
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });
    }

    /**
     * Sends an empty request; the outcome alone tells the caller whether the check passed.
     */
    public void verifyProxy(final ApiCallback callback) {
        ApiRequest apiRequest = new ApiRequest();

        ApiManager.getInstance().verifyProxy(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!= null) {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            callback.success();
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // This is the only handler that substitutes a fixed message when the throwable is
                // null.
                if(t== null) {
                    callback.failed("Unable to connect remote server. Please try again");
                } else {
                    callback.failed(t.getMessage());
                }
            }
        });
    }
    /**
     * Sends only the user id, without address or version.
     */
    public void deleteAccount(String user_id, final ApiCallback callback) {
                ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUser_id(user_id);

        ApiManager.getInstance().deleteAccount(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!= null) {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            callback.success();
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }

        });
    }
    /**
     * Same fields as getBounsValue; the server status alone decides success.
     */
    public void claimTaskbalance(String refereid, final ApiCallback callback) {
        ApiRequest apiRequest = new ApiRequest();

        apiRequest.setEmail(AppUtilities.getInstance().getUserPaymentAddressValue(CoinbaseInstance.getInstance().context));
        apiRequest.setUser_id(refereid);
        apiRequest.setVersion_no(getVersionNumber());

        ApiManager.getInstance().claimTaskbalance(apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!= null) {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            callback.success();
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });
    }

    /**
     * Reports the task balance as a BigDecimal, so callers keep the server's exact decimal value.
     */
    public void getTaskbalance(String user_id, final ApiTaskBalanceCallback callback) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUser_id(user_id);
        apiRequest.setVersion_no(getVersionNumber());

        ApiManager.getInstance().getTaskbalance(apiRequest, new Callback<ApiResponseGetTakabalance>() {
            @Override
            public void onResponse(Call<ApiResponseGetTakabalance> call, Response<ApiResponseGetTakabalance> response) {
                if(response!= null) {
                    ApiResponseGetTakabalance apiResponse= response.body();
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            callback.success(apiResponse.getTask_balance_accu());
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetTakabalance> call, Throwable t) {
                // Transport failures return a fixed message here instead of the throwable's text.
                callback.failed("Error in task balance");
            }
        });
    }


    /**
     * Asks for pending task balance records filtered by status, and hands back the pending total,
     * the claim time string and the record list.
     */
    public void getPendingTaskbalance(String user_id, String status, final ApiPendingTaskBalanceCallback callback) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUser_id(user_id);
        apiRequest.setVersion_no(getVersionNumber());
        apiRequest.setStatus(status);

        ApiManager.getInstance().getPendingTaskbalance(apiRequest, new Callback<ApiResponseGetTakabalance>() {
            @Override
            public void onResponse(Call<ApiResponseGetTakabalance> call, Response<ApiResponseGetTakabalance> response) {
                if(response!= null) {
                    ApiResponseGetTakabalance apiResponse= response.body();
                    if(apiResponse!=null) {
                        // This log line calls size() on the pending record list, so the list must
                        // be non-null whenever a body arrives.
                        Log.e("ApiResponseGetTakabalance", String.valueOf(apiResponse.getPendingRecords().size()));
                    }
                    if(apiResponse!=null) {
                        if(apiResponse.getStatus().equalsIgnoreCase("success")) {
                            // The three values go to the callback in the same order as
                            // ApiPendingTaskBalanceCallback declares them; the claim time reaches
                            // its parameter named min.
                            callback.success(apiResponse.getPending_balance(), apiResponse.getPending_claim_time(), apiResponse.getPendingRecords());
                        }else {
                            callback.failed(apiResponse.getMessage());
                        }
                    } else {
                        callback.failed("Something went wrong. Please ty again!");
                    }
                } else {
                    callback.failed("Something went wrong. Please ty again!");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetTakabalance> call, Throwable t) {
                callback.failed("Error in pending task balance");
            }
        });
    }


    public String getObjectId() {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Must be called before the other methods, because version lookup, dialogs, the user read and
     * the request email all read this field.
     */
    public void setContext(Context context) {
        this.context = context;
    }
    public Integer getMax_satoshi_acc() {
        return max_satoshi_acc;
    }

    public Long getSatoshi_accu() {
        return satoshi_accu;
    }

    public void setMax_satoshi_acc(Integer max_satoshi_acc) {
        this.max_satoshi_acc = max_satoshi_acc;
    }

    public void setSatoshi_accu(Long satoshi_accu) {
        this.satoshi_accu = satoshi_accu;
    }


    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset, as 32
     * lowercase hex characters. It returns an empty string if the algorithm is unavailable.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a negative byte into its unsigned value, so byte -1
                // becomes "ff" rather than "ffffffff".
                String s= Integer.toHexString(bytes[i] & 0xFF);
                // Pads single-digit values, so byte 10 turns from "a" into "0a" and every byte
                // adds exactly two characters.
                while (s.length() < 2)
                {
                    s= "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public Integer getClaim_interval() {
        return claim_interval;
    }

    public String getCoinbase_referral_url() {
        return coinbase_referral_url;
    }

    public String getDescription_eth() {
        return description_eth;
    }

    public double getScore_multiplier() {
        return score_multiplier;
    }



    /**
     * Shows a blocking update dialog when the installed version code is below the server's
     * live_version. It does nothing while no context is set, and the check runs on the UI thread
     * because it may build a dialog.
     */
    public void verifyForceUpdate() {
        if(CoinbaseInstance.getInstance().context== null) {
            return;
        }
        ((Activity) CoinbaseInstance.getInstance().context).runOnUiThread(new Runnable() {
            public void run() {
                Integer currentVersionNumber= 0;
                try {
                    // If the package lookup fails, the version stays 0, which counts as older than
                    // any positive live_version.
                    currentVersionNumber = CoinbaseInstance.getInstance().context.getPackageManager().getPackageInfo(CoinbaseInstance.getInstance().context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if(currentVersionNumber== null) { return; }

                // A live_version of 0 or below turns the check off.
                if(CoinbaseInstance.getInstance().live_version > 0){
                    // For example, installed 40 and live_version 42 show the dialog; installed 42
                    // or 43 show nothing.
                    if (currentVersionNumber < CoinbaseInstance.getInstance().live_version)
                    {
                        // A dialog already on screen stops a second one, since each snapshot
                        // update re-runs this check.
                        if(CoinbaseInstance.getInstance().alertShowing !=null && CoinbaseInstance.getInstance().alertShowing == true) { return; }
                        CoinbaseInstance.getInstance().alertShowing = true;
                        CoinbaseInstance.getInstance().showNotDismissableAlert("New Version Available!", CoinbaseInstance.getInstance().force_message, "UPDATE_APP", "Update App");
                        return;
                    }
                }
            }
        });
    }
    /**
     * Builds a dialog that cannot be dismissed; the single button is the only way out. Its action
     * depends on type.
     */
    public void showNotDismissableAlert(String title, String message, String type,  String positiveButtonText) {
        CoinbaseInstance.getInstance().alertShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(CoinbaseInstance.getInstance().context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                CoinbaseInstance.getInstance().alertShowing = false;
                // UPDATE_APP opens the store page, AD_BLOCKER_TEST only closes the dialog, and any
                // other type ends the process.
                if(type.equalsIgnoreCase("UPDATE_APP")) {
                    final String appPackageName = CoinbaseInstance.getInstance().context.getPackageName();
                    try {
                        // Tries the market: scheme first and falls back to the Google Play web
                        // page when no app can handle it.
                        startTrackedActivity(CoinbaseInstance.getInstance().context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startTrackedActivity(CoinbaseInstance.getInstance().context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if(type.equalsIgnoreCase("AD_BLOCKER_TEST")) {
                  //Do Nothing
                } else {
                    System.exit(0);
                }
            }
        });
        final AlertDialog dialog = builder.create();
        // Back press and outside taps are both disabled, so the button handler is the only way the
        // alert closes and alertShowing is reset.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    // Starts the activity through the SafeDK brand-safety click tracking.
    private static void startTrackedActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before the tracking call and startActivity.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        context.startActivity(intent);
    }

    /**
     * Installs the Play Integrity provider for Firebase App Check and forces a fresh token. The
     * outcome is only logged; nothing is stored or returned.
     */
    public void verifyAppIsValid(Context context) {
            FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
            firebaseAppCheck.installAppCheckProviderFactory(
                   PlayIntegrityAppCheckProviderFactory.getInstance());

            firebaseAppCheck.getAppCheckToken(true).addOnCompleteListener(
                    new OnCompleteListener<AppCheckToken>() {
                        @Override
                        public void onComplete(Task<AppCheckToken> task) {
                            if (task.isSuccessful()) {
                                AppCheckToken result = task.getResult();
                                if (result != null) {
                                    Log.d("AppCheckToken", "Token received");
                                }
                            } else {
                                Exception exception = task.getException();
                                if (exception != null) {
                                    Log.e("AppCheckToken", "Error getting token", exception);
                                }
                            }
                        }
                    }
            );



    }


    /**
     * Returns the installed version code as text, for example "42". It returns "0" when no context
     * is set or the package lookup fails.
     */
    private String getVersionNumber() {
        Integer currentVersionNumber= 0;
        if (CoinbaseInstance.getInstance().context != null) {
            try {
                currentVersionNumber = CoinbaseInstance.getInstance().context.getPackageManager().getPackageInfo(CoinbaseInstance.getInstance().context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return currentVersionNumber+"";
    }


    /**
     * Reply contract shared by the request methods: exactly one of these runs per request. failed
     * receives either the server message, a fixed message or the throwable's text.
     */
    public interface ApiCallback {
        void success();
        void failed(String message);
    }

    public interface ApiTaskBalanceCallback {
        void success(BigDecimal task_balance_accu);
        void failed(String message);
    }

    /**
     * The min parameter receives the pending claim time string from the server reply.
     */
    public interface ApiPendingTaskBalanceCallback {
        void success(BigDecimal task_balance_accu, String min, List<PendingRecord> pendingRecords);
        void failed(String message);
    }


    /**
     * Stores the URL on the singleton; getShareUrl returns it unchanged.
     */
    public void setShareUrl(String text) {
        CoinbaseInstance.getInstance().shareUrl =text;
    }

    public String getShareUrl() {
       return shareUrl;
    }

    /**
     * Reads the high score from the encrypted preferences file. It returns 0 when enc_key is empty
     * or nothing has been saved yet.
     */
    public Long getSavedHighScoreValues(Context context) {
        if(CoinbaseInstance.getInstance().enc_key.equalsIgnoreCase("")) {
            return 0l;
        }
        Long returnvalue = 0l;
        // All four score methods open the same file with enc_key, so they share storage. Each
        // stored key must be written and read with the same key.
        SharedPreferences saved_prefs = new SecurePreferences(context, CoinbaseInstance.getInstance().enc_key, "cryptoword_secure_prefs.xml");
        if (saved_prefs.contains("hscore_value")) {
            returnvalue = saved_prefs.getLong("hscore_value",0);
        }
        return returnvalue;
    }

    /**
     * Writes nothing while enc_key is empty, so a high score set before the settings snapshot
     * arrives is not kept.
     */
    public void saveHighScoreValues(Context context,  Long highscore) {
        if(CoinbaseInstance.getInstance().enc_key.equalsIgnoreCase("")) {
            return;
        }
        SharedPreferences secureSharedPreferences = new SecurePreferences(context, CoinbaseInstance.getInstance().enc_key, "cryptoword_secure_prefs.xml");
        // commit() writes synchronously on the calling thread before returning.
        secureSharedPreferences.edit().putLong("hscore_value",highscore).commit() ;
    }


    /**
     * Same rules as getSavedHighScoreValues, but for the current score key.
     */
    public Long getSavedCurrentScoreValues(Context context) {
        if(CoinbaseInstance.getInstance().enc_key.equalsIgnoreCase("")) {
            return 0l;
        }
        Long returnvalue = 0l;
        SharedPreferences saved_prefs = new SecurePreferences(context, CoinbaseInstance.getInstance().enc_key, "cryptoword_secure_prefs.xml");
        if (saved_prefs.contains("current_score_value")) {
            returnvalue = saved_prefs.getLong("current_score_value",0);
        }
        return returnvalue;
    }

    /**
     * Same rules as saveHighScoreValues, but for the current score key.
     */
    public void saveCurrentScoreValues(Context context,  Long value) {
        if(CoinbaseInstance.getInstance().enc_key.equalsIgnoreCase("")) {
            return;
        }

        SharedPreferences secureSharedPreferences = new SecurePreferences(context, CoinbaseInstance.getInstance().enc_key, "cryptoword_secure_prefs.xml");
        secureSharedPreferences.edit().putLong("current_score_value",value).commit() ;
    }

    public String getShare_url_new() {
        return share_url_new;
    }

    public int getMax_ref_bonus() {
        return max_ref_bonus;
    }

    public Integer getBonus_value() {
        return bonus_value;
    }

    public int getMax_ref_clicks() {
        return max_ref_clicks;
    }

    public Integer getBonus_percentage() {
        return bonus_percentage;
    }

    public int getNew_referral() {
        return new_referral;
    }

    /**
     * Accepts any address until the settings snapshot has filled wallet_options. After that, only
     * exact listed entries pass, so an empty server list rejects every address.
     */
    public boolean validateWalletOptions(String walletAddress) {
        if(wallet_options== null) {
            return true;
        }
        // contains uses String equals, so the match is case-sensitive: "Abc" does not match a
        // listed "abc".
        return wallet_options.contains(walletAddress);

    }

    public Integer getMin_satoshi_claim() {
        return min_satoshi_claim;
    }

    public String getCoinbaseMaintance() {
        return coinbaseMaintance;
    }
    public String getBinanceMaintance() {
        return binanceMaintance;
    }
    public Integer getMin_task_balance_claim() {
        return min_task_balance_claim;
    }

    public String getHome_screen_survey() {
        return home_screen_survey;
    }


    public String getBinance_referral_url() {
        return binance_referral_url;
    }
    public String getFaucetpay_referral_url() {
        return faucetpay_referral_url;
    }

}

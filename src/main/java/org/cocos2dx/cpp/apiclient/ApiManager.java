/*
 * Keeps one process-wide client and rebuilds it lazily whenever the configured api_url differs
 * from the URL it was built for, so a changed URL takes effect on the next call. Each public
 * method takes the current client, builds its call and enqueues it; Retrofit runs the request off
 * the main thread and hands the outcome to the callback through the main-thread Handler.
 */
package org.cocos2dx.cpp.apiclient;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.cpp.CoinbaseInstance;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client for the api_url of the wallet config and enqueues the ApiInterface
 * calls. Callbacks run on the main thread.
 */
public class ApiManager {
    private static final ApiManager ourInstance = new ApiManager();
    private ApiInterface apiInterface;
    private String baseUrl;

    public static ApiManager getInstance() {
        return ourInstance;
    }

    private ApiManager() {
    }

    /**
     * synchronized so two threads cannot build clients at once or leave apiInterface and baseUrl
     * out of step. Example: built for url A, config switches to B, the next call sees !B.equals(A)
     * and rebuilds for B.
     */
    private synchronized ApiInterface getApi() {
        String url = CoinbaseInstance.getInstance().getApi_url();
        if (apiInterface == null || !url.equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
            // Set only after create returns, so if building throws, the old client and URL stay
            // paired for the next comparison.
            baseUrl = url;
        }
        return apiInterface;
    }

    public void callToServer(ApiRequest apiRequest, Callback<ApiResponse> callback) {
        getApi().callToServer(apiRequest).enqueue(callback);
    }

    public void claimDeal(ApiRequest apiRequest, Callback<ApiResponse> callback) {
        getApi().claimDeal(apiRequest).enqueue(callback);
    }

    public void getBounsValue(ApiRequest apiRequest, Callback<ApiResponse> callback) {
        getApi().getBonusValue(apiRequest).enqueue(callback);
    }

    public void verifyProxy(ApiRequest apiRequest, Callback<ApiResponse> callback) {
        getApi().verifyProxy().enqueue(callback);
    }

    public void deleteAccount(ApiRequest apiRequest, Callback<ApiResponse> callback) {
        getApi().deleetAccount(apiRequest).enqueue(callback);
    }

    public void claimTaskbalance(ApiRequest apiRequest, Callback<ApiResponse> callback) {
        getApi().claimTaskbalance(apiRequest).enqueue(callback);
    }

    public void getTaskbalance(ApiRequest apiRequest, Callback<ApiResponseGetTakabalance> callback) {
        getApi().getTaskBalance(apiRequest).enqueue(callback);
    }

    public void getPendingTaskbalance(ApiRequest apiRequest, Callback<ApiResponseGetTakabalance> callback) {
        getApi().getPendingTaskbalance(apiRequest).enqueue(callback);
    }
}

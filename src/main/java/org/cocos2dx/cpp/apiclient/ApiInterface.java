/*
 * Declares the Retrofit endpoints of a reward backend; each method builds a Call that is sent only
 * when executed or enqueued. Most calls POST an ApiRequest body and pick the server operation with
 * an Action header, so one path can serve several operations.
 */
package org.cocos2dx.cpp.apiclient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Shares /index.php with claimDeal; only the Action header tells the two requests apart.
     */
    @Headers("Action: new")
    @POST("/index.php")
    Call<ApiResponse> callToServer(@Body ApiRequest apiRequest);

    @Headers("Action: claim")
    @POST("/index.php")
    Call<ApiResponse> claimDeal(@Body ApiRequest apiRequest);

    @Headers("Action: balance")
    @POST("/taskBalance.php")
    Call<ApiResponseGetTakabalance> getTaskBalance(@Body ApiRequest apiRequest);

    @Headers("Action: claim")
    @POST("/taskBalance.php")
    Call<ApiResponse> claimTaskbalance(@Body ApiRequest apiRequest);
    @Headers("Action: balance")
    @POST("/pendingTaskBalance.php")
    Call<ApiResponseGetTakabalance> getPendingTaskbalance(@Body ApiRequest apiRequest);
    @Headers("Action: getbonusvalue")
    @POST("/index1.php")
    Call<ApiResponse> getBonusValue(@Body ApiRequest apiRequest);
    @GET("/proxy_validation.php")
    Call<ApiResponse> verifyProxy();
    @Headers("Action: delete")
    @POST("/deleteAccount.php")
    Call<ApiResponse> deleetAccount(@Body ApiRequest apiRequest);

}

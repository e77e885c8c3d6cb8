/*
 * Each setter fills one optional field of the JSON body; the keys sent are the SerializedName
 * values, such as user_id and accessToken.
 */
package org.cocos2dx.cpp.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the ApiInterface posts. Fields that are not set stay null and are left out of the JSON.
 */
public class ApiRequest {
    /**
     * Expose only filters fields when Gson is built with excludeFieldsWithoutExposeAnnotation;
     * ApiManager uses GsonConverterFactory.create(), whose default Gson serializes these fields
     * whether annotated or not.
     */
    @SerializedName("email")
    @Expose
    private String email = null;

    @SerializedName("user_id")
    @Expose
    private String user_id = null;

    @SerializedName("version_no")
    @Expose
    private String version_no = null;

    @SerializedName("payment_type")
    @Expose
    private String payment_type = null;

    @SerializedName("accessToken")
    @Expose
    private String accessToken = null;

    @SerializedName("status")
    @Expose
    private String status = null;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Gson model of the common server reply; keys missing from the JSON keep the defaults below.
 */
package org.cocos2dx.cpp.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("status")
    @Expose
    private String status = null;

    @SerializedName("message")
    @Expose
    private String message = null;

    @SerializedName("bonus_value")
    @Expose
    private Integer bonus_value = 0;
    /**
     * Copies bonus_value as it stands at construction, so this starts at 0 and does not follow
     * later changes to bonus_value.
     */
    @SerializedName("bonus_percentage")
    @Expose
    private Integer bonus_percentage = bonus_value;

    public String getMessage() {
        return message;
    }
    public String getStatus() {
        return status;
    }

    public Integer getBonus_value() {
        return bonus_value;
    }
    public Integer getBonus_percentage() {
        return bonus_percentage;
    }
}

/*
 * Gson model of the balance reply shared by the task and pending balance endpoints; amounts are
 * BigDecimal to keep their decimal digits exact.
 */
package org.cocos2dx.cpp.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ApiResponseGetTakabalance {
    @SerializedName("status")
    @Expose
    private String status = null;
    @SerializedName("message")
    @Expose
    private String message = null;
    /**
     * Defaults to zero rather than null, so a reply without this key still reads as a zero
     * balance.
     */
    @SerializedName("task_balance_accu")
    @Expose
    private BigDecimal task_balance_accu = BigDecimal.valueOf(0);
    @SerializedName("pending_balance")
    @Expose
    private BigDecimal pending_balance = BigDecimal.valueOf(0);
    /**
     * Stays null, not empty, when the key is missing, so callers must check before iterating.
     */
    @SerializedName("pending_records")
    @Expose
    private List<PendingRecord> pendingRecords = null;
    @SerializedName("pending_claim_time")
    @Expose
    private String pending_claim_time = null;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getTask_balance_accu() {
        return task_balance_accu;
    }

    public BigDecimal getPending_balance() {
        return pending_balance;
    }

    public List<PendingRecord> getPendingRecords() {
        return pendingRecords;
    }

    public String getPending_claim_time() {
        return pending_claim_time;
    }
}

/*
 * Gson model of one pending reward entry inside a balance reply. Every field defaults to null, so
 * any key absent from the JSON reads back as null.
 */
package org.cocos2dx.cpp.apiclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingRecord {
    @SerializedName("offer_title")
    @Expose
    private String offerTitle = null;

    @SerializedName("offerwall_type")
    @Expose
    private String offerwallType = null;

    /**
     * Kept as text, not a number, so callers must parse it themselves before doing any arithmetic.
     */
    @SerializedName("reward")
    @Expose
    private String reward = null;

    @SerializedName("reward_date_iso")
    @Expose
    private String rewardDateIso = null;

    /**
     * Has no setter, like the date and claim time, so only title, wall type and reward can be
     * changed after parsing.
     */
    @SerializedName("txn_id")
    @Expose
    private String txnID = null;
    @SerializedName("pending_claim_time")
    @Expose
    private String pending_claim_time = null;

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferwallType() {
        return offerwallType;
    }

    public void setOfferwallType(String offerwallType) {
        this.offerwallType = offerwallType;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getRewardDateIso() {
        return rewardDateIso;
    }

    public String getTxnID() {
        return txnID;
    }

    public String getPending_claim_time() {
        return pending_claim_time;
    }
}

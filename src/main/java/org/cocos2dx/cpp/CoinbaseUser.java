/*
 * Mutable record of a user's reward account: identifiers, email, accumulated and claimed satoshi
 * amounts, last-claim time, score, referral accumulation and payout settings. All fields are
 * public and also have setters. Getters exist only for email, the two satoshi amounts,
 * last_claimed, score and referral_accu, so the other fields are read directly.
 */
package org.cocos2dx.cpp;

public class CoinbaseUser {
    public String objectId;
    public String email;
    /**
     * Boxed Long, so unset amounts are null and unboxing them throws a NullPointerException.
     */
    public Long satoshi_accu;
    public Long satoshi_total_claimed;
    public String last_claimed;
    public String score;
    public Long referral_accu;
    public String payment_type;
    public String faucetpay_email_id;
    public String binance_email;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSatoshi_total_claimed(Long satoshi_total_claimed) {
        this.satoshi_total_claimed = satoshi_total_claimed;
    }

    public void setSatoshi_accu(Long satoshi_accu) {
        this.satoshi_accu = satoshi_accu;
    }

    public void setLast_claimed(String last_claimed) {
        this.last_claimed = last_claimed;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Long getSatoshi_accu() {
        return satoshi_accu;
    }

    public Long getSatoshi_total_claimed() {
        return satoshi_total_claimed;
    }

    public String getEmail() {
        return email;
    }

    public String getLast_claimed() {
        return last_claimed;
    }

    public String getScore() {
        return score;
    }

    public void setReferral_accu(Long referral_accu) {
        this.referral_accu = referral_accu;
    }

    public Long getReferral_accu() {
        return referral_accu;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setFaucetpay_email_id(String faucetpay_email_id) {
        this.faucetpay_email_id = faucetpay_email_id;
    }

    public void setBinance_email(String binance_email) {
        this.binance_email = binance_email;
    }

}

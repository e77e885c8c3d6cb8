package com.offertoro.sdk;

import android.app.Activity;

/**
 * Stand-in for the OfferToro offer wall, an ad network that is not here. It keeps its
 * configuration; a wall that is shown opens nothing.
 */
public class OfferWall {
    private static final OfferWall instance = new OfferWall();
    private String appId;
    private String secretKey;
    private String userId;
    private int showCount;

    public static OfferWall getInstance() {
        return instance;
    }

    public void setConfig(String appId, String secretKey, String userId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
    }

    public void showOfferWall(Activity activity) {
        showCount++;
    }

    public String getUserId() {
        return userId;
    }

    public int getShowCount() {
        return showCount;
    }
}

package com.adgatemedia.sdk.classes;

import android.app.Activity;
import android.content.Context;

import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;

import java.util.HashMap;

/**
 * Stand-in for the AdGate Media offer wall, an ad network that is not here. It keeps what it was
 * loaded with; a wall that is shown opens nothing and is reported closed.
 */
public class AdGateMedia {
    private static final AdGateMedia instance = new AdGateMedia();
    private String appCode;
    private String userId;
    private HashMap<String, String> subIds;
    private int showCount;

    public static AdGateMedia getInstance() {
        return instance;
    }

    public void loadOfferWall(Context context, String appCode, String userId, HashMap<String, String> subIds,
                              OnOfferWallLoadSuccess onSuccess, OnOfferWallLoadFailed onFailed) {
        this.appCode = appCode;
        this.userId = userId;
        this.subIds = subIds;
    }

    public void showOfferWall(Activity activity, OnOfferWallClosed onClosed) {
        showCount++;
        onClosed.onOfferWallClosed();
    }

    public String getUserId() {
        return userId;
    }

    public int getShowCount() {
        return showCount;
    }

    public interface OnOfferWallClosed {
        void onOfferWallClosed();
    }
}

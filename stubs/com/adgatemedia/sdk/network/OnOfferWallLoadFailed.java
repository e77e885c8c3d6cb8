package com.adgatemedia.sdk.network;

/**
 * Stand-in for AdGate's load-failure callback.
 */
public interface OnOfferWallLoadFailed {
    void onOfferWallLoadFailed(String error);
}

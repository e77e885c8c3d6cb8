package com.adgatemedia.sdk.network;

/**
 * Stand-in for AdGate's load-success callback.
 */
public interface OnOfferWallLoadSuccess {
    void onOfferWallLoadSuccess();
}

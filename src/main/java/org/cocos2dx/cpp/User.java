package org.cocos2dx.cpp;

/**
 * Record stored at WalletAddresses/<objectId>: the saved wallet address and the device's object id.
 */
public class User {
    public String wallet_address;
    public String objectId;

    public User() {
    }

    public User(String wallet_address, String objectId) {
        this.wallet_address = wallet_address;
        this.objectId = objectId;
    }
}

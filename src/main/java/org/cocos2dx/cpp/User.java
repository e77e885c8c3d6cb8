package org.cocos2dx.cpp;

/**
 * Record stored at WalletAddresses/<objectId>: the saved wallet address, the device's object id
 * and the leaderboard score.
 */
public class User {
    public String wallet_address;
    public String objectId;
    public Long score;

    public User() {
    }

    public User(String wallet_address, String objectId) {
        this.wallet_address = wallet_address;
        this.objectId = objectId;
    }
}

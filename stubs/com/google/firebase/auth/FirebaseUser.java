package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Auth user: the uid that FirebaseAuth.signIn was given.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

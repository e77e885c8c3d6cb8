package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, a sign-in service that is not here. Nobody is signed in until a
 * caller calls signIn with a uid; signOut forgets that user.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public FirebaseUser signIn(String uid) {
        currentUser = new FirebaseUser(uid);
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}

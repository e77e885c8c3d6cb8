package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * Stand-in for Firebase App Check. Play Integrity can't attest this machine, so every token
 * request fails.
 */
public class FirebaseAppCheck {
    private static final FirebaseAppCheck instance = new FirebaseAppCheck();
    private PlayIntegrityAppCheckProviderFactory providerFactory;

    public static FirebaseAppCheck getInstance() {
        return instance;
    }

    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
        providerFactory = factory;
    }

    /**
     * Always fails and ignores forceRefresh; Firebase asks the installed provider for a token.
     */
    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("Play Integrity can't attest this device"));
    }
}

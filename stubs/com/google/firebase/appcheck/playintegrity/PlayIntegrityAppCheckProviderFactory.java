package com.google.firebase.appcheck.playintegrity;

/**
 * Stand-in for the Play Integrity provider of App Check, which can't run here.
 */
public class PlayIntegrityAppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory instance = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return instance;
    }
}

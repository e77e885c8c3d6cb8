package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for Play Games sign-in, a sign-in service that is not here. The player is not signed
 * in unless a test's own call to signInPlayerForTest says so.
 */
public class PlayGames {
    static boolean playerSignedIn;

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static void signInPlayerForTest(boolean signedIn) {
        playerSignedIn = signedIn;
    }
}

package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Play Games sign-in client: answers whether the player is signed in.
 */
public class GamesSignInClient {

    public Task<Boolean> isAuthenticated() {
        return Tasks.forResult(PlayGames.playerSignedIn);
    }
}

package org.cocos2dx.cpp.basegameutils;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of the game's activity. When it starts it asks Play Games whether the player is signed in
 * and reports the answer through onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();

    @Override
    protected void onStart() {
        super.onStart();
        PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
                    onSignInSucceeded();
                } else {
                    onSignInFailed();
                }
            }
        });
    }
}

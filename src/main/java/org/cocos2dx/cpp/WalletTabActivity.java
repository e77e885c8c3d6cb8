/*
 * Attaches PendingBalanceFragment to the content view and hooks its load to the fragment lifecycle
 * rather than to the activity's own callbacks.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The wallet screen. It hosts PendingBalanceFragment and starts its load once the fragment's
 * view exists.
 */
public class WalletTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the transaction so the first onFragmentViewCreated cannot be missed;
        // false limits the callback to this manager's fragments, not nested ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f instanceof PendingBalanceFragment) {
                    ((PendingBalanceFragment) f).getPendingTaskbalance();
                }
            }
        }, false);

        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PendingBalanceFragment())
                    .commit();
        }
    }
}

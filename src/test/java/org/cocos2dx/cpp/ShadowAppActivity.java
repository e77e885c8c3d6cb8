/*
 * Robolectric runs these @Implementation bodies in place of AppActivity's static methods with the
 * same signature. Tests can then check which calls reached the game and with what argument.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sees the calls that AppActivity makes into the game's C++ side.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    /**
     * Static and never cleared in this class. Entries are "name(arg)" strings in call order.
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void updateCoinAmount(int amount) {
        calls.add("updateCoinAmount(" + amount + ")");
    }

    @Implementation
    protected static void donePurchase(String itemId) {
        calls.add("donePurchase(" + itemId + ")");
    }

    @Implementation
    protected static void endGameManually() {
        calls.add("endGameManually()");
    }

    @Implementation
    protected static void noNeedRateUs() {
        calls.add("noNeedRateUs()");
    }
}

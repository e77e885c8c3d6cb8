package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets a test say whether /etc/hosts blocks ads, instead of reading the machine's file.
 */
@Implements(AppUtilities.class)
public class ShadowAppUtilities {
    static boolean adBlocked;

    @Implementation
    protected Boolean checkAdBlockerEnabled() {
        return adBlocked;
    }
}

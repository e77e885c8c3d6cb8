package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

/**
 * Stand-in for SafeDK's ad-click detection, an ad-network SDK that is not here: it does nothing.
 */
public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String packageName) {
    }
}

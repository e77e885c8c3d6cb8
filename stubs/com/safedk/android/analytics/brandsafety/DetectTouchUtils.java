package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

/**
 * Stand-in for SafeDK's touch detection, an ad-network SDK that is not here: it does nothing.
 */
public class DetectTouchUtils {

    public static void activityOnTouch(String packageName, MotionEvent event) {
    }
}

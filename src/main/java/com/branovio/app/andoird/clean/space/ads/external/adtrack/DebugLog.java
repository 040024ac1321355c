package com.branovio.app.andoird.clean.space.ads.external.adtrack;

import android.util.Log;

/**
 * logError writes nothing while isDebugEnabled returns false.
 */
public class DebugLog {

    public static void logError(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.e(tag, msg);
        }
    }

    // logging through this class is switched off
    private static boolean isDebugEnabled() {
        return false;
    }
}

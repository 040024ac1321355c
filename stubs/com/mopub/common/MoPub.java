// Stand-in for the MoPub SDK's MoPub settings class, not the real one: settings are only logged.
package com.mopub.common;

import android.util.Log;

public class MoPub {
    private static final String TAG = "MoPub";

    public enum LocationAwareness {
        TRUNCATED
    }

    public static void setLocationAwareness(LocationAwareness locationAwareness) {
        Log.d(TAG, "setLocationAwareness " + locationAwareness);
    }

    public static void setLocationPrecision(int precision) {
        Log.d(TAG, "setLocationPrecision " + precision);
    }
}

// Stand-in for the Facebook SDK's FacebookSdk, not the real one. The method keeps the spelling
// and arguments the app calls it with; it only writes a log line.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void sdkInitializen(Context context, String appId) {
        Log.d(TAG, "sdkInitializen " + appId);
    }
}

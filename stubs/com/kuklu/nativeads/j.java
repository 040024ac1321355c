// Stand-in for the Kuklu SDK's obfuscated class j (its entry point), not the real one. The SDK's
// names are obfuscated; they are kept as the app calls them.
package com.kuklu.nativeads;

import android.content.Context;
import android.util.Log;

public class j {
    private static final String TAG = "kuklu.j";

    // Starts the SDK; the stand-in has nothing to start and only logs.
    public static void a(Context context) {
        Log.d(TAG, "init");
    }
}

// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), not the real one.
// It sends nothing: every call only writes a log line.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "setScenarioType " + type);
    }

    // The three obfuscated settings toggles are kept as the app calls them.
    public static void a(boolean enabled) {
        Log.d(TAG, "a " + enabled);
    }

    public static void b(boolean enabled) {
        Log.d(TAG, "b " + enabled);
    }

    public static void c(boolean enabled) {
        Log.d(TAG, "c " + enabled);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }
}

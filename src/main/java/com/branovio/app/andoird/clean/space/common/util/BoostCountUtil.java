package com.branovio.app.andoird.clean.space.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts finished boosts in its own preferences file.
 */
public class BoostCountUtil {
    private static final String PREFS_NAME = "boost_count";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_COUNT = "count";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Counting is on unless the "enabled" flag was stored as false.
     */
    public static boolean isEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_ENABLED, true);
    }

    public static int getCount(Context context) {
        return getPreferences(context).getInt(KEY_COUNT, 0);
    }

    public static void setCount(Context context, int count) {
        getPreferences(context).edit().putInt(KEY_COUNT, count).apply();
    }
}

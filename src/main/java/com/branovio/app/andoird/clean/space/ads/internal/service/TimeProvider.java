/*
 * Gives a singleton access to AppUtils.getTimeSlot, evaluated at the current wall-clock time on
 * each call.
 */
package com.branovio.app.andoird.clean.space.ads.internal.service;

import android.content.Context;

import com.branovio.app.andoird.clean.space.common.util.AppUtils;

public class TimeProvider {

    private static TimeProvider instance = null;
    private int retryCount = 0;
    private Context appContext;

    private TimeProvider(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized TimeProvider getInstance(Context context) {
        if (instance == null)
            instance = new TimeProvider(context);
        return instance;
    }

    /**
     * The slot is computed afresh from System.currentTimeMillis() on every call. Nothing is
     * cached.
     */
    public int getTimeSlot() {
        return AppUtils.getTimeSlot(System.currentTimeMillis());
    }


}

/*
 * Each getter queries ActivityManager afresh through readMemoryInfo; getTotalMemory uses the
 * application context, while getAvailableMemory uses the caller's context.
 */
package com.branovio.app.andoird.clean.space.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

/**
 * RAM figures in bytes, from ActivityManager.
 */
public class MemoryUtil {

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the given object in place rather than returning one, so the object
        // is created just above.
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getTotalMemory() {
        return readMemoryInfo(CleanSpaceApplication.appContext).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return readMemoryInfo(context).availMem;
    }
}

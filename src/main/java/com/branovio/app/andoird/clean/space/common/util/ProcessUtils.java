package com.branovio.app.andoird.clean.space.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Ends background processes of other apps.
 */
public class ProcessUtils {

    /**
     * Asks the system to kill the background processes of every running package except this app.
     */
    public static void killProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pkgList == null) {
                continue;
            }
            for (String pkg : info.pkgList) {
                if (!pkg.equals(context.getPackageName())) {
                    manager.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}

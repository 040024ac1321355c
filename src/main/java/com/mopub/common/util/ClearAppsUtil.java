package com.mopub.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own helper (not part of MoPub): lists the running app processes and ends them.
 */
public class ClearAppsUtil {

    /**
     * The running app processes; empty when the system reports none.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getrunningprocesslist(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        return processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes;
    }

    /**
     * Ends the background processes of every package in the list except this app's own, and
     * returns the memory those processes held as text, or "" when none was freed.
     */
    public static String killprocess(List<ActivityManager.RunningAppProcessInfo> processes, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> targets = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (!isOwnProcess(process, context.getPackageName())) {
                targets.add(process);
            }
        }
        int[] pids = new int[targets.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = targets.get(i).pid;
        }
        Debug.MemoryInfo[] memoryInfos = pids.length == 0 ? null : activityManager.getProcessMemoryInfo(pids);
        long freed = 0;
        for (int i = 0; i < targets.size(); i++) {
            for (String packageName : targets.get(i).pkgList) {
                activityManager.killBackgroundProcesses(packageName);
            }
            if (memoryInfos != null && i < memoryInfos.length && memoryInfos[i] != null) {
                // PSS is given in KB.
                freed += memoryInfos[i].getTotalPss() * 1024L;
            }
        }
        return freed > 0 ? Formatter.formatFileSize(context, freed) : "";
    }

    private static boolean isOwnProcess(ActivityManager.RunningAppProcessInfo process, String ownPackage) {
        for (String packageName : process.pkgList) {
            if (ownPackage.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}

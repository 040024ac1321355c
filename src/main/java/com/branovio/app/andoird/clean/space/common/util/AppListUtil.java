package com.branovio.app.andoird.clean.space.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Package sets the whitelist starts from.
 */
public class AppListUtil {

    /**
     * A new mutable set holding this app's own package, which is never cleaned or stopped.
     */
    public static Set<String> getDefaultIgnored() {
        Set<String> ignored = new HashSet<>();
        ignored.add(CleanSpaceApplication.getAppContext().getPackageName());
        return ignored;
    }

    /**
     * Every installed package flagged as a system app.
     */
    public static Set<String> getSystemApps(Context context) {
        Set<String> apps = new HashSet<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                apps.add(info.packageName);
            }
        }
        return apps;
    }
}

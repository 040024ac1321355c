package com.branovio.app.andoird.clean.space.ads.internal.otherapp;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.otherapp.act.AppExitActivity;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;

/**
 * Watches the foreground app through usage access. When the user leaves a third-party app for the
 * home screen, it opens AppExitActivity (slot 2004), no more often than the remote interval allows.
 */
public class ThirdPartyAppMonitor {
    private static final long POLL_INTERVAL = 1000;
    private static ThirdPartyAppMonitor instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private String lastPackage;
    private long lastExitShowTime;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String current = getForegroundPackage();
            if (current != null && !current.equals(lastPackage)) {
                if (lastPackage != null && isThirdPartyApp(lastPackage) && current.equals(getHomePackage())) {
                    showExitAd();
                }
                lastPackage = current;
            }
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private ThirdPartyAppMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ThirdPartyAppMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdPartyAppMonitor(context);
        }
        return instance;
    }

    public static boolean isAnyEnabled(Context context) {
        return AdConfigStore.isComeShowAd(context) || AdConfigStore.isQuitShowAd(context);
    }

    public static boolean isExitEnabled(Context context) {
        return AdConfigStore.isQuitShowAd(context);
    }

    /**
     * The app seen before the screen was locked is forgotten, so the unlock itself is not taken
     * for leaving it.
     */
    public static void recordUserPresent(Context context) {
        getInstance(context).lastPackage = null;
    }

    public void requestUsageAccess(Activity activity) {
        if (!hasUsageAccess()) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            activity.startActivity(intent);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (isExitEnabled(context)) {
            AdCacheService.preloadAd(2004);
        }
        handler.post(poll);
    }

    private void showExitAd() {
        long now = System.currentTimeMillis();
        if (isExitEnabled(context) && now - lastExitShowTime > AdConfigStore.getQuitShowAdTime(context) * 1000L) {
            lastExitShowTime = now;
            Intent intent = new Intent(context, AppExitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AdCacheService.preloadAd(2004);
        }
    }

    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The package of the last activity moved to the foreground in the past minute, or null.
     */
    public String getForegroundPackage() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - 60 * 1000, now);
        if (events == null) {
            return null;
        }
        String foreground = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }

    private String getHomePackage() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    private boolean isThirdPartyApp(String packageName) {
        if (packageName.equals(context.getPackageName()) || packageName.equals(getHomePackage())) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

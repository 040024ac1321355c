package com.branovio.app.andoird.clean.space.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.DisplayMetrics;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.common.event.WhitelistProvider;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.branovio.app.andoird.clean.space.main.GuideActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * App-wide helpers: preferences, version and network facts, the desktop shortcut and the show
 * condition of the remote features. Members without a Context use the application context.
 */
public class AppUtils {

    private static final String CONFIG_FILE = "config";
    private static final String KEY_IS_NEW_USER = "is_new_user";
    private static final String KEY_CLIENT_ID = "client_id";
    /** The last junk clean, as text, in CleanSpaceApplication.getPreferences(): JunkCleaner reads it there. */
    private static final String KEY_LAST_CLEAN_TIME = "last_junkclean_date";
    private static final String KEY_WEATHER_INFO = "weather_info";
    private static final String APP_LABEL_FILE = "app_label";
    private static final String SHORTCUT_ID = "quick_boost";

    private static String versionName;
    private static int versionCode;

    private static Context appContext() {
        return CleanSpaceApplication.appContext;
    }

    /** Reads the version once, so the no-Context getters have it. */
    public static void initData(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        if (versionName == null) {
            initData(appContext());
        }
        return versionName;
    }

    public static int getVersionCode() {
        if (versionName == null) {
            initData(appContext());
        }
        return versionCode;
    }

    /** Hour of day, 0-23, of the given time. */
    public static int getTimeSlot(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // ---- preferences ----

    /** Stores a String, Integer, Long, Float or Boolean under key in the named preferences file. */
    public static void putPreference(Context context, String prefFile, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Reads key from the named preferences file as type, def when it is not stored. */
    public static Object getPreference(Context context, String prefFile, String key, Class<?> type, Object def) {
        SharedPreferences sp = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return def;
        }
        if (type == Integer.class) {
            return sp.getInt(key, 0);
        } else if (type == Long.class) {
            return sp.getLong(key, 0L);
        } else if (type == Float.class) {
            return sp.getFloat(key, 0f);
        } else if (type == Boolean.class) {
            return sp.getBoolean(key, false);
        }
        return sp.getString(key, (String) def);
    }

    public static void saveWeatherInfo(Context context, String weatherJson) {
        putPreference(context, "preference_file_config", KEY_WEATHER_INFO, weatherJson);
    }

    public static void saveLastCleanTime(Context context, long time) {
        putPreference(context, context.getPackageName() + ".preferences", KEY_LAST_CLEAN_TIME, String.valueOf(time));
    }

    public static long getLastScanTime(Context context) {
        return Long.parseLong((String) getPreference(context, context.getPackageName() + ".preferences", KEY_LAST_CLEAN_TIME, String.class, "0"));
    }

    public static void saveAppLabel(Context context, String packageName, String label) {
        putPreference(context, APP_LABEL_FILE, packageName, label);
    }

    /** The label saved for packageName, null when none was saved. */
    public static String getSavedAppLabel(Context context, String packageName) {
        return (String) getPreference(context, APP_LABEL_FILE, packageName, String.class, null);
    }

    /** A random id made on the first call and kept. */
    public static String getClientId() {
        Context context = appContext();
        String clientId = (String) getPreference(context, CONFIG_FILE, KEY_CLIENT_ID, String.class, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            putPreference(context, CONFIG_FILE, KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }

    // ---- show conditions ----

    /**
     * The condition the remote features in mode 1 (lock, unlock, apk clean) need besides their
     * hour window: the user has been past the start screen once.
     */
    public static boolean isShowConditionMet(Context context) {
        return !(Boolean) getPreference(context, CONFIG_FILE, KEY_IS_NEW_USER, Boolean.class, true);
    }

    /** The start screen's full-screen ad is not shown on the very first start. */
    public static boolean shouldShowAd(Context context) {
        return isShowConditionMet(context);
    }

    /** Analytics run in release builds only. */
    public static boolean isAnalyticsEnabled() {
        return (appContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    // ---- packages and processes ----

    /** The installed label of packageName, "" when it is not installed. */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Packages of the default whitelist are never killed. */
    public static boolean isExcludedPackage(String packageName) {
        return WhitelistProvider.getWhitelist().contains(packageName);
    }

    public static String getMainProcessName() {
        return appContext().getPackageName();
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName != null
                ? context.getApplicationInfo().processName : context.getPackageName();
    }

    // ---- screen and network ----

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", the APN of a mobile connection, or "" with no connection. */
    public static String getNetworkApn() {
        ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String apn = info.getExtraInfo();
        if (apn == null) {
            apn = info.getTypeName();
        }
        return apn == null ? "" : apn.toLowerCase();
    }

    // ---- links ----

    public static Uri getMarketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

    public static Uri getPrivacyPolicyUri(Context context) {
        return Uri.parse(context.getString(R.string.privacy_policy_url));
    }

    // ---- desktop shortcut: the quick boost, opened through the start screen ----

    private static Intent buildShortcutIntent(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("from", "desktop");
        intent.putExtra("to", PhoneBoostActivity.class.getSimpleName());
        return intent;
    }

    public static void addShortcut(Context context) {
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.setting_shortcut_title))
                .setIcon(IconCompat.createWithResource(context, R.drawable.quickicon))
                .setIntent(buildShortcutIntent(context))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    public static void removeShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            shortcutManager.disableShortcuts(Collections.singletonList(SHORTCUT_ID));
        } else {
            Intent uninstall = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            uninstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT, buildShortcutIntent(context));
            uninstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.setting_shortcut_title));
            context.sendBroadcast(uninstall);
        }
    }

    /** Run on start while the remote shortcut switch is on: adds the shortcut once and marks it on. */
    public static void addShortcutOnce(Context context) {
        if (!AdConfigStore.isShortcutEnabled(context)) {
            addShortcut(context);
            AdConfigStore.setShortcutEnabled(context, true);
        }
    }
}

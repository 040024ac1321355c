package com.branovio.app.andoird.clean.space.common.util;

import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import java.util.Locale;

/**
 * Device facts that need no Context from the caller: network, ids, locale and internal storage.
 */
public class LocaleUtils {

    public static boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected(CleanSpaceApplication.appContext);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(CleanSpaceApplication.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** Country of the default locale, e.g. "US". */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** Bytes of the internal storage. */
    public static long getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes();
    }

    /** Bytes of the internal storage still free for the app. */
    public static long getFreeStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}

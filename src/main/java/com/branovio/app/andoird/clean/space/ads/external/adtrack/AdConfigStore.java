package com.branovio.app.andoird.clean.space.ads.external.adtrack;

import android.content.Context;
import android.content.SharedPreferences;

import com.branovio.app.andoird.clean.space.ads.external.adconfig.RemoteConfigKeys;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

/**
 * One SharedPreferences store for the remote ad settings that AdConfigClient writes and the local
 * switches the screens write. Where the callers write and read one setting under several names,
 * all those names use one key.
 */
public class AdConfigStore {

    private static final String PREF_FILE = "ad_config_store";

    // remote feature states, each an AdFrequencyBean CSV
    private static final String KEY_REMOTE_LOCK_STATE = "remote_lock_state_key";
    private static final String KEY_REMOTE_GP_RATE = "remote_gp_rate_key";
    private static final String KEY_REMOTE_FLOAT_STATE = "remote_float_state_key";
    private static final String KEY_REMOTE_NOTIFY_BAR_STATE = "remote_notify_bar_state_key";
    private static final String KEY_REMOTE_SHORTCUT_STATE = "remote_shortcut_state_key";
    private static final String KEY_REMOTE_UNLOCK_STATE = "remote_unlock_state_key";
    private static final String KEY_REMOTE_APK_CLEAN_STATE = "remote_apk_clean_state_key";
    private static final String KEY_REMOTE_INTERSTITIAL_STATE = "remote_interstitial_state_key";

    // remote scalars
    private static final String KEY_INIT_SERVER_TIME = "init_server_time_key";
    private static final String KEY_REMOTE_CACHE_STATE = "remote_cache_state_key";
    private static final String KEY_REMOTE_1002_TIME = "remote_1002_time_key";
    private static final String KEY_REMOTE_SNM_COUNT = "remote_snm_count_key";
    private static final String KEY_REMOTE_OUT_SHOW_STATE = "remote_out_show_state_key";
    private static final String KEY_REMOTE_AP_NO = "remote_apno_key";
    private static final String KEY_REMOTE_AP_OGN = "remote_aogn_key";
    private static final String KEY_REMOTE_AP_VN = "remote_apvn_key";
    private static final String KEY_REMOTE_AP_VC = "remote_apvc_key";
    private static final String KEY_REMOTE_AP_AL = "remote_apal_key";
    private static final String KEY_REMOTE_AP_ID = "remote_apid_key";
    private static final String KEY_REMOTE_IS_OBF = "remote_isobf_key";
    private static final String KEY_REMOTE_UNLOCK_TIME = "remote_unlock_time_key";
    private static final String KEY_REMOTE_UNLOCK_SHOW_TIME = "remote_unlock_show_time_key";
    private static final String KEY_REMOTE_LOCK_HIT_COUNT = "remote_lock_hit_count_key";
    private static final String KEY_REMOTE_FB_AD_CACHE_TIME = "remote_fb_ad_cache_time_key";

    // per ad position, the position is appended
    private static final String KEY_AD_REQUEST_INTERVAL = "ad_request_interval_";
    private static final String KEY_AD_CLICK_ZONE = "ad_click_zone_";
    private static final String KEY_AD_CACHE_INTERVAL = "ad_cache_interval_";
    // per network type, the type is appended
    private static final String KEY_AD_SHOW_COUNT = "ad_show_count_";

    // local switches, each written and read under several names
    private static final String KEY_USER_LOCK = "user_lock_state_key";
    private static final String KEY_USER_UNLOCK = "user_unlock_state_key";
    private static final String KEY_USER_SHORTCUT = "user_shortcut_state_key";
    private static final String KEY_USER_NOTIFY_BAR = "user_notify_bar_state_key";
    private static final String KEY_USER_APK_CLEAN = "user_apk_clean_state_key";
    private static final String KEY_USER_FLOAT = "user_float_state_key";

    // local times and flags
    private static final String KEY_UNLOCK_TIME = "unlock_time_key";
    private static final String KEY_LOCK_ACT_STATE = "lock_act_state_key";
    private static final String KEY_INSTALL_TIME = "install_time_key";
    private static final String KEY_KEYGUARD_LOCK = "keyguard_lock_key";

    /** Unlocks stored less than this long ago count as recent; the unlock screen waits 3000 ms. */
    private static final long RECENT_UNLOCK_MILLIS = 5000L;

    /** Key that DataDecoder.decode gets for the remote config's "data" field. */
    private static final byte[] KEY_TABLE = {
            0x37, 0x4b, 0x21, 0x71, 0x4d, 0x38, 0x7a, 0x52,
            0x33, 0x65, 0x58, 0x2d, 0x59, 0x74, 0x36, 0x4a
    };

    /** The members without a Context use the application's, which is set first in onCreate. */
    private static SharedPreferences prefs(Context context) {
        Context appContext = context != null ? context : CleanSpaceApplication.appContext;
        return appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static boolean isOn(Context context, String key) {
        return prefs(context).getInt(key, 0) == 1;
    }

    public static byte[] permuteByteTable() {
        return KEY_TABLE.clone();
    }

    public static void fetchAdvertisingId(Context context) {
        new AdIdFetcher(context).execute();
    }

    // ---- ad show counts, sent with the next config request ----

    public static int getAdShowCount(int type) {
        return prefs(null).getInt(KEY_AD_SHOW_COUNT + type, 0);
    }

    public static void incrementAdShowCount(int type) {
        SharedPreferences sp = prefs(null);
        sp.edit().putInt(KEY_AD_SHOW_COUNT + type, sp.getInt(KEY_AD_SHOW_COUNT + type, 0) + 1).apply();
    }

    public static void resetAdShowCounts() {
        SharedPreferences sp = prefs(null);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(KEY_AD_SHOW_COUNT)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static long getInitServerTime(Context context) {
        return prefs(context).getLong(KEY_INIT_SERVER_TIME, 0L);
    }

    public static void setInitServerTime(Context context, long time) {
        putLong(context, KEY_INIT_SERVER_TIME, time);
    }

    // ---- remote feature states ----

    public static String getRemoteLockState(Context context) {
        return prefs(context).getString(KEY_REMOTE_LOCK_STATE, "");
    }

    public static void setRemoteLockState(Context context, String state) {
        putString(context, KEY_REMOTE_LOCK_STATE, state);
    }

    public static void setRemoteGpRate(Context context, String state) {
        putString(context, KEY_REMOTE_GP_RATE, state);
    }

    public static void setRemoteFloatState(Context context, String state) {
        putString(context, KEY_REMOTE_FLOAT_STATE, state);
    }

    public static String getRemoteNotifyBarState(Context context) {
        return prefs(context).getString(KEY_REMOTE_NOTIFY_BAR_STATE, "");
    }

    public static void setRemoteNotifyBarState(Context context, String state) {
        putString(context, KEY_REMOTE_NOTIFY_BAR_STATE, state);
    }

    public static String getRemoteShortcutState(Context context) {
        return prefs(context).getString(KEY_REMOTE_SHORTCUT_STATE, "");
    }

    public static void setRemoteShortcutState(Context context, String state) {
        putString(context, KEY_REMOTE_SHORTCUT_STATE, state);
    }

    public static String getRemoteUnlockState(Context context) {
        return prefs(context).getString(KEY_REMOTE_UNLOCK_STATE, "");
    }

    public static void setRemoteUnlockState(Context context, String state) {
        putString(context, KEY_REMOTE_UNLOCK_STATE, state);
    }

    public static String getRemoteApkCleanState(Context context) {
        return prefs(context).getString(KEY_REMOTE_APK_CLEAN_STATE, "");
    }

    public static void setRemoteApkCleanState(Context context, String state) {
        putString(context, KEY_REMOTE_APK_CLEAN_STATE, state);
    }

    public static String getRemoteInterstitialState(Context context) {
        return prefs(context).getString(KEY_REMOTE_INTERSTITIAL_STATE, "");
    }

    public static void setRemoteInterstitialState(Context context, String state) {
        putString(context, KEY_REMOTE_INTERSTITIAL_STATE, state);
    }

    // ---- per position settings ----

    /** Seconds; 0 when the server sent none. */
    public static long getAdRequestInterval(Context context, int position) {
        return prefs(context).getLong(KEY_AD_REQUEST_INTERVAL + position, 0L);
    }

    public static void setAdRequestInterval(Context context, int position, long seconds) {
        putLong(context, KEY_AD_REQUEST_INTERVAL + position, seconds);
    }

    public static int getAdClickZone(Context context, int position) {
        return prefs(context).getInt(KEY_AD_CLICK_ZONE + position, 0);
    }

    public static void setAdClickZone(Context context, int position, int zone) {
        putInt(context, KEY_AD_CLICK_ZONE + position, zone);
    }

    public static void setAdCacheInterval(Context context, int position, long interval) {
        putLong(context, KEY_AD_CACHE_INTERVAL + position, interval);
    }

    // ---- remote scalars ----

    public static void setRemoteCacheState(Context context, int state) {
        putInt(context, KEY_REMOTE_CACHE_STATE, state);
    }

    public static void setRemote1002Time(Context context, long time) {
        putLong(context, KEY_REMOTE_1002_TIME, time);
    }

    public static void setRemoteSnmCount(Context context, int count) {
        putInt(context, KEY_REMOTE_SNM_COUNT, count);
    }

    public static void setRemoteOutShowState(Context context, int state) {
        putInt(context, KEY_REMOTE_OUT_SHOW_STATE, state);
    }

    public static boolean isOutShowEnabled(Context context) {
        return isOn(context, KEY_REMOTE_OUT_SHOW_STATE);
    }

    public static String getRemoteApNoState(Context context) {
        return prefs(context).getString(KEY_REMOTE_AP_NO, "");
    }

    public static void setRemoteApNoState(Context context, String value) {
        putString(context, KEY_REMOTE_AP_NO, value);
    }

    public static void setRemoteApOgnState(Context context, String value) {
        putString(context, KEY_REMOTE_AP_OGN, value);
    }

    public static void setRemoteApVnState(Context context, String value) {
        putString(context, KEY_REMOTE_AP_VN, value);
    }

    public static void setRemoteApvcState(Context context, int value) {
        putInt(context, KEY_REMOTE_AP_VC, value);
    }

    public static void setRemoteApAlState(Context context, String value) {
        putString(context, KEY_REMOTE_AP_AL, value);
    }

    public static String getRemoteApIdState(Context context) {
        return prefs(context).getString(KEY_REMOTE_AP_ID, "");
    }

    public static void setRemoteApIdState(Context context, String value) {
        putString(context, KEY_REMOTE_AP_ID, value);
    }

    public static int getRemoteIsObf(Context context) {
        return prefs(context).getInt(KEY_REMOTE_IS_OBF, 0);
    }

    public static void setRemoteIsObf(Context context, int value) {
        putInt(context, KEY_REMOTE_IS_OBF, value);
    }

    /** Seconds. */
    public static int getRemoteUnlockTime(Context context) {
        return prefs(context).getInt(KEY_REMOTE_UNLOCK_TIME, 0);
    }

    public static void setRemoteUnlockTime(Context context, int seconds) {
        putInt(context, KEY_REMOTE_UNLOCK_TIME, seconds);
    }

    /** Seconds. */
    public static int getRemoteUnlockShowTime(Context context) {
        return prefs(context).getInt(KEY_REMOTE_UNLOCK_SHOW_TIME, 0);
    }

    public static void setRemoteUnlockShowTime(Context context, int seconds) {
        putInt(context, KEY_REMOTE_UNLOCK_SHOW_TIME, seconds);
    }

    public static int getRemoteLockHitCount(Context context) {
        return prefs(context).getInt(KEY_REMOTE_LOCK_HIT_COUNT, 0);
    }

    public static void setRemoteLockHitCount(Context context, int count) {
        putInt(context, KEY_REMOTE_LOCK_HIT_COUNT, count);
    }

    public static int getRemoteFbAdCacheTime(Context context) {
        return prefs(context).getInt(KEY_REMOTE_FB_AD_CACHE_TIME, 0);
    }

    public static void setRemoteFbAdCacheTime(Context context, int time) {
        putInt(context, KEY_REMOTE_FB_AD_CACHE_TIME, time);
    }

    // ---- lock screen message ad: server isshowlocknews / locknewstime, local last close ----

    public static void setShowLockNews(Context context, int state) {
        putInt(context, RemoteConfigKeys.lockMsgAdKey, state);
    }

    public static boolean isShowLockNews(Context context) {
        return isOn(context, RemoteConfigKeys.lockMsgAdKey);
    }

    public static void setLockNewsTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.lockMsgAdIntervalKey, seconds);
    }

    public static int getLockNewsTime(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.lockMsgAdIntervalKey, 0);
    }

    public static long getLockNewsCloseTime(Context context) {
        return prefs(context).getLong(RemoteConfigKeys.localMsgAdIntervalKey, 0L);
    }

    public static void setLockNewsCloseTime(Context context, long time) {
        putLong(context, RemoteConfigKeys.localMsgAdIntervalKey, time);
    }

    // ---- enter / exit app ads ----

    public static void setComeShowAd(Context context, int state) {
        putInt(context, RemoteConfigKeys.enterAppAdKey, state);
    }

    public static boolean isComeShowAd(Context context) {
        return isOn(context, RemoteConfigKeys.enterAppAdKey);
    }

    public static void setComeShowAdTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.enterAppAdIntervalKey, seconds);
    }

    public static void setQuitShowAd(Context context, int state) {
        putInt(context, RemoteConfigKeys.exitAppAdKey, state);
    }

    public static boolean isQuitShowAd(Context context) {
        return isOn(context, RemoteConfigKeys.exitAppAdKey);
    }

    public static void setQuitShowAdTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.exitAppAdIntervalKey, seconds);
    }

    /** Seconds. */
    public static int getQuitShowAdTime(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.exitAppAdIntervalKey, 0);
    }

    public static void setScreenPkg(Context context, String pkgs) {
        putString(context, RemoteConfigKeys.otherAppWhitelistKey, pkgs);
    }

    // ---- notification ad: server isnotificationad / notificationadtime ----

    public static void setNotificationAd(Context context, int state) {
        putInt(context, RemoteConfigKeys.notificationAdStateKey, state);
    }

    public static boolean isNotificationAd(Context context) {
        return isOn(context, RemoteConfigKeys.notificationAdStateKey);
    }

    public static void setNotificationAdTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.notificationAdIntervalKey, seconds);
    }

    /** Seconds. */
    public static int getNotificationAdTime(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.notificationAdIntervalKey, 0);
    }

    // ---- sms: server isopsms / opstime / isopss ----

    public static void setOpSms(Context context, int state) {
        putInt(context, RemoteConfigKeys.smsOpenStateKey, state);
    }

    public static void setOpSmsTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remoteSmsIntervalTimeKey, seconds);
    }

    public static void setOpSs(Context context, int state) {
        putInt(context, RemoteConfigKeys.smsIntOpenStateKey, state);
    }

    // ---- phone: server isopcall / opctime / isopcs, local last show ----

    public static void setOpCall(Context context, int state) {
        putInt(context, RemoteConfigKeys.phoneOpenStateKey, state);
    }

    public static boolean isPhoneAdEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.phoneOpenStateKey);
    }

    public static void setOpCallTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remotePhoneIntervalTimeKey, seconds);
    }

    public static long getPhoneAdIntervalSeconds(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.remotePhoneIntervalTimeKey, 0);
    }

    public static void setOpCs(Context context, int state) {
        putInt(context, RemoteConfigKeys.phoneIntOpenStateKey, state);
    }

    public static boolean isPhoneInterstitialEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.phoneIntOpenStateKey);
    }

    public static long getPhoneAdLastShowTime(Context context) {
        return prefs(context).getLong(RemoteConfigKeys.localPhoneIntervalKey, 0L);
    }

    public static void setPhoneAdLastShowTime(Context context, long time) {
        putLong(context, RemoteConfigKeys.localPhoneIntervalKey, time);
    }

    // ---- weather: server isopwh / opwhtime / isopwhs ----

    public static void setOpWh(Context context, int state) {
        putInt(context, RemoteConfigKeys.weatherOpenStateKey, state);
    }

    public static void setOpWhTime(Context context, long seconds) {
        putLong(context, RemoteConfigKeys.remoteWeatherIntervalTimeKey, seconds);
    }

    public static void setOpWhs(Context context, int state) {
        putInt(context, RemoteConfigKeys.weatherIntOpenStateKey, state);
    }

    // ---- wifi: server isopwifi / opwtime / isopwfs, local last show ----

    public static void setOpWifi(Context context, int state) {
        putInt(context, RemoteConfigKeys.wifiOpenStateKey, state);
    }

    public static boolean isWifiServerOpen(Context context) {
        return isOn(context, RemoteConfigKeys.wifiOpenStateKey);
    }

    public static void setOpWifiTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remoteWifiIntervalTimeKey, seconds);
    }

    public static int getWifiIntervalTime(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.remoteWifiIntervalTimeKey, 0);
    }

    public static void setOpWfs(Context context, int state) {
        putInt(context, RemoteConfigKeys.wifiIntOpenStateKey, state);
    }

    public static boolean isWifiAdOpen(Context context) {
        return isOn(context, RemoteConfigKeys.wifiIntOpenStateKey);
    }

    public static long getLastWifiShowTime(Context context) {
        return prefs(context).getLong(RemoteConfigKeys.localWifiIntervalKey, 0L);
    }

    public static void setLastWifiShowTime(Context context, long time) {
        putLong(context, RemoteConfigKeys.localWifiIntervalKey, time);
    }

    // ---- camera: server isoppic / oppictime / isoppics, local last show ----

    public static void setOpPic(Context context, int state) {
        putInt(context, RemoteConfigKeys.cameraOpenStateKey, state);
    }

    public static boolean isCameraAdEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.cameraOpenStateKey);
    }

    public static void setOpPicTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remoteCameraIntervalTimeKey, seconds);
    }

    public static long getCameraAdInterval(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.remoteCameraIntervalTimeKey, 0);
    }

    public static void setOpPics(Context context, int state) {
        putInt(context, RemoteConfigKeys.cameraIntOpenStateKey, state);
    }

    public static boolean isCameraInterstitialEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.cameraIntOpenStateKey);
    }

    public static long getCameraAdLastShowTime(Context context) {
        return prefs(context).getLong(RemoteConfigKeys.localCameraIntervalKey, 0L);
    }

    public static void setCameraAdLastShowTime(Context context, long time) {
        putLong(context, RemoteConfigKeys.localCameraIntervalKey, time);
    }

    // ---- video: server isopvd / opvdtime / isopvds ----

    public static void setOpVd(Context context, int state) {
        putInt(context, RemoteConfigKeys.videoOpenStateKey, state);
    }

    public static void setOpVdTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remoteVideoIntervalTimeKey, seconds);
    }

    public static void setOpVds(Context context, int state) {
        putInt(context, RemoteConfigKeys.videoIntOpenStateKey, state);
    }

    // ---- screenshot: server isopjp / opjptime / isopjps, local last show ----

    public static void setOpJp(Context context, int state) {
        putInt(context, RemoteConfigKeys.screenshotOpenStateKey, state);
    }

    public static boolean isScreenshotAdEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.screenshotOpenStateKey);
    }

    public static void setOpJpTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remoteScreenshotIntervalTimeKey, seconds);
    }

    public static long getScreenshotAdInterval(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.remoteScreenshotIntervalTimeKey, 0);
    }

    public static void setOpJps(Context context, int state) {
        putInt(context, RemoteConfigKeys.screenshotIntOpenStateKey, state);
    }

    public static boolean isScreenshotInterstitialEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.screenshotIntOpenStateKey);
    }

    public static long getScreenshotAdLastShowTime(Context context) {
        return prefs(context).getLong(RemoteConfigKeys.localScreenshotIntervalKey, 0L);
    }

    public static void setScreenshotAdLastShowTime(Context context, long time) {
        putLong(context, RemoteConfigKeys.localScreenshotIntervalKey, time);
    }

    // ---- charge: server isopcg / opcgtime / isopcgs, local last show ----

    public static void setOpCg(Context context, int state) {
        putInt(context, RemoteConfigKeys.chargeOpenStateKey, state);
    }

    public static boolean isChargeAdEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.chargeOpenStateKey);
    }

    public static void setOpCgTime(Context context, int seconds) {
        putInt(context, RemoteConfigKeys.remoteChargeIntervalTimeKey, seconds);
    }

    public static long getChargeAdInterval(Context context) {
        return prefs(context).getInt(RemoteConfigKeys.remoteChargeIntervalTimeKey, 0);
    }

    public static void setOpCgs(Context context, int state) {
        putInt(context, RemoteConfigKeys.chargeIntOpenStateKey, state);
    }

    public static boolean isChargeInterstitialEnabled(Context context) {
        return isOn(context, RemoteConfigKeys.chargeIntOpenStateKey);
    }

    public static long getChargeAdLastShowTime(Context context) {
        return prefs(context).getLong(RemoteConfigKeys.localChargeIntervalKey, 0L);
    }

    public static void setChargeAdLastShowTime(Context context, long time) {
        putLong(context, RemoteConfigKeys.localChargeIntervalKey, time);
    }

    // ---- local lock switch (also the boost-charge switch) ----

    public static boolean isUserLockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_LOCK, false);
    }

    public static void setUserLockState(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_LOCK, enabled);
    }

    public static boolean isLockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_LOCK, false);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_LOCK, enabled);
    }

    public static boolean isBoostChargeEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_LOCK, false);
    }

    public static void setBoostChargeEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_LOCK, enabled);
    }

    // ---- local unlock-screen switch ----

    public static boolean isUnlockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_UNLOCK, false);
    }

    public static void setUnlockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_UNLOCK, enabled);
    }

    public static boolean isUserUnlockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_UNLOCK, false);
    }

    // ---- local shortcut switch ----

    public static boolean isShortcutEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_SHORTCUT, false);
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_SHORTCUT, enabled);
    }

    public static boolean isUserShortcutEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_SHORTCUT, false);
    }

    // ---- local notification-bar switch ----

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_NOTIFY_BAR, false);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_NOTIFY_BAR, enabled);
    }

    public static boolean isNotificationToggleEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_NOTIFY_BAR, false);
    }

    public static void setNotificationToggleEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_NOTIFY_BAR, enabled);
    }

    public static boolean isUserNotifyBarEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_NOTIFY_BAR, false);
    }

    // ---- local apk-clean switch ----

    public static boolean isApkCleanEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_APK_CLEAN, false);
    }

    public static void setApkCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_USER_APK_CLEAN, enabled);
    }

    public static boolean isUserApkCleanEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_APK_CLEAN, false);
    }

    public static boolean isUserFloatEnabled(Context context) {
        return prefs(context).getBoolean(KEY_USER_FLOAT, false);
    }

    // ---- unlock time, lock state, install time ----

    public static void setUnlockTime(Context context, long time) {
        putLong(context, KEY_UNLOCK_TIME, time);
    }

    /** The last stored unlock time in ms, -1 when none was stored. */
    public static long getUnlockTime(Context context) {
        return prefs(context).getLong(KEY_UNLOCK_TIME, -1L);
    }

    public static boolean isRecentlyUnlocked(Context context) {
        long lastTime = getUnlockTime(context);
        return lastTime != -1 && System.currentTimeMillis() - lastTime < RECENT_UNLOCK_MILLIS;
    }

    public static boolean isLockActive(Context context) {
        return prefs(context).getBoolean(KEY_LOCK_ACT_STATE, false);
    }

    public static void setLockActState(Context context, boolean active) {
        putBoolean(context, KEY_LOCK_ACT_STATE, active);
    }

    public static long getInstallTime(Context context) {
        return prefs(context).getLong(KEY_INSTALL_TIME, 0L);
    }

    public static void setInstallTime(Context context, long time) {
        putLong(context, KEY_INSTALL_TIME, time);
    }

    public static void applyKeyguardLock(Context context, boolean enabled) {
        putBoolean(context, KEY_KEYGUARD_LOCK, enabled);
    }
}

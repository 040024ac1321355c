/*
 * Reports whether the device has a screen lock configured and whether the keyguard is showing
 * right now, and saves the configured state. isLockEnabled combines the pattern-lock setting with
 * KeyguardManager.isKeyguardSecure, but the second check applies only on Jelly Bean and later.
 * syncLockSetting stores that result in the default SharedPreferences under
 * "does_device_have_security_setup" and passes its inverse to AdConfigStore.applyKeyguardLock.
 * isScreenLocked chooses its keyguard query by API level.
 */
package com.branovio.app.andoird.clean.space.lock.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;

public class LockScreenHelper {

    private static final String TAG = LockScreenHelper.class.getSimpleName();

    /**
     * 判断设备是否设置了锁屏
     */
    public static boolean isLockEnabled(Context context) {
        // From Jelly Bean on, a secure keyguard of any kind counts, not only a pattern, so either
        // check alone makes the result true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternLockEnabled(context)
                    || isKeyguardSecure(context);
        } else {
            // isKeyguardSecure needs API 16, so older devices are judged by the pattern setting
            // alone.
            return isPatternLockEnabled(context);
        }
    }

    /**
     * 保存设备是否设置了锁屏，并据此更新配置
     */
    public static void syncLockSetting(Context context) {
        //设备是否设置了锁屏
        boolean hasSecuritySetup = isLockEnabled(context);
        // A missing key reads as false, so a device without a lock causes no write on first run;
        // the value is written only when it changes.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("does_device_have_security_setup",
                false) != hasSecuritySetup) {
            //SharedPreferences包存键为"does_device_have_security_setup"值为hasSecuritySetup的SharedPreferences对象
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("does_device_have_security_setup", hasSecuritySetup).apply();
        }
        // AdConfigStore gets the opposite flag: true when no lock is set, false when one is.
        if (hasSecuritySetup) {
            AdConfigStore.applyKeyguardLock(context, false);
        } else {
            AdConfigStore.applyKeyguardLock(context, true);
        }
    }

    /**
     * 判断当前是否处于锁屏状态
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // isKeyguardLocked exists from API 16; older versions fall back to
        // inKeyguardRestrictedInputMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return km.isKeyguardLocked();
        } else {
            return km.inKeyguardRestrictedInputMode();
        }
    }

    // 是否启用了图案锁
    private static boolean isPatternLockEnabled(Context context) {
        int lockPatternEnabled = 0;
        // Starts true and is cleared when the setting is anything but 1 or is absent, so only an
        // exact 1 reports a pattern lock.
        boolean locked = true;
        // 获得内容解析者
        ContentResolver resolver = context.getContentResolver();
        try {
            lockPatternEnabled = Settings.Secure.getInt(resolver, Settings.Secure.LOCK_PATTERN_ENABLED);
            if (lockPatternEnabled != 1) {
                locked = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            locked = false;
        }
        return locked;
    }

    /**
     * TargetApi only silences the API-level lint check; isLockEnabled makes sure this is reached
     * only on Jelly Bean or later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

}

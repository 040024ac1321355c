/*
 * Turns remotely stored switch strings into on/off answers for ad and feature decisions. Each
 * get…State method reads one remote string from AdConfigStore, parses it with AdFrequencyBean and
 * returns its state field. Each is…On method maps state 0 to off and 1 to on, and sends any other
 * value to the user's local flag for that switch. hasOtherAppAd and isExitAdEnabled read remote
 * values with no local fallback. All methods are static and keep no state between calls.
 */
package com.branovio.app.andoird.clean.space.main;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.AdFrequencyBean;

/**
 * 广告开关帮助类
 */

public class AdStateHelper {

    /**
     * 广告开关是否打开
     */
    public static boolean isLockOn(Context context) {
        // Example: a remote state of 2 with the user lock flag enabled ends at the last line and
        // returns true; the same state with the flag disabled returns false.
        int state = getLockState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        }
        // Reached for every state other than 0 and 1, such as 2 or a negative value, so the user's
        // local choice decides only in those cases.
        return AdConfigStore.isUserLockEnabled(context);
    }

    /**
     * 广告开关状态
     */
    public static int getLockState(Context context) {
        String frequency = AdConfigStore.getRemoteLockState(context);
        AdFrequencyBean bean = new AdFrequencyBean(frequency);
        return bean.state;
    }

    /**
     * 第二个广告开关
     */
    public static boolean isShortcutOn(Context context) {
        int state = getShortcutState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        }
        return AdConfigStore.isUserShortcutEnabled(context);
    }

    /**
     * 获取第二个广告的开关状态
     */
    public static int getShortcutState(Context context) {
        String shortcutState = AdConfigStore.getRemoteShortcutState(context);
        AdFrequencyBean bean = new AdFrequencyBean(shortcutState);
        return bean.state;
    }


    /**
     * 获取第三个广告开关状态
     */
    public static int getUnlockState(Context context) {
        String unlockState = AdConfigStore.getRemoteUnlockState(context);
        AdFrequencyBean bean = new AdFrequencyBean(unlockState);
        return bean.state;
    }

    public static boolean isNotificationToggleOn(Context context) {
        // Reads the notify-bar state from getNotificationToggleState and falls back to the notify-bar flag.
        int state = getNotificationToggleState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        }
        return AdConfigStore.isUserNotifyBarEnabled(context);
    }

    public static int getNotificationToggleState(Context context) {
        String notifyBarState = AdConfigStore.getRemoteNotifyBarState(context);
        AdFrequencyBean bean = new AdFrequencyBean(notifyBarState);
        return bean.state;
    }

    public static boolean isApkCleanOn(Context context) {
        // Reads the APK-clean state from getApkCleanState and falls back to the APK-clean flag.
        int state = getApkCleanState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        }
        return AdConfigStore.isUserApkCleanEnabled(context);
    }

    /**
     * 获取第5个开关状态
     */
    public static int getApkCleanState(Context context) {
        String apkCleanState = AdConfigStore.getRemoteApkCleanState(context);
        AdFrequencyBean bean = new AdFrequencyBean(apkCleanState);
        return bean.state;

    }

    /**
     * 是否有其他app广告
     */
    public static boolean hasOtherAppAd(Context context) {
        // Unlike the toggles, there is no local fallback here: any nonzero state, including 2,
        // counts as on.
        String interstitialState = AdConfigStore.getRemoteInterstitialState(context);
        AdFrequencyBean bean = new AdFrequencyBean(interstitialState);
        return bean.state != 0;
    }

    public static boolean isExitAdEnabled(Context context) {
        int count = AdConfigStore.getRemoteLockHitCount(context);
        // Only a count of exactly 1 enables the exit ad; 0, 2 or more all return false.
        return count == 1;
    }
}

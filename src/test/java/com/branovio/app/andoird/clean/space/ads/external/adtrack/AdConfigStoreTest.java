package com.branovio.app.andoird.clean.space.ads.external.adtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.service.AdConfigClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values AdConfigClient and the settings screens write are read back under the readers' names. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void popupSwitchesFromTheServerReachTheirPages() {
        AdConfigStore.setOpCall(ctx, 1);
        AdConfigStore.setOpCallTime(ctx, 600);
        AdConfigStore.setOpCs(ctx, 1);
        AdConfigStore.setOpWifi(ctx, 1);
        AdConfigStore.setOpWifiTime(ctx, 300);
        AdConfigStore.setOpPic(ctx, 1);
        AdConfigStore.setOpPicTime(ctx, 120);
        AdConfigStore.setOpPics(ctx, 1);
        AdConfigStore.setOpJp(ctx, 1);
        AdConfigStore.setOpJpTime(ctx, 60);
        AdConfigStore.setOpCg(ctx, 1);
        AdConfigStore.setOpCgTime(ctx, 900);
        AdConfigStore.setOpCgs(ctx, 1);
        AdConfigStore.setNotificationAd(ctx, 1);
        AdConfigStore.setNotificationAdTime(ctx, 3600);
        AdConfigStore.setShowLockNews(ctx, 1);
        AdConfigStore.setLockNewsTime(ctx, 30);
        AdConfigStore.setRemoteOutShowState(ctx, 1);

        assertTrue(AdConfigStore.isAdSettingM(ctx));
        assertEquals(600, AdConfigStore.getPhoneAdIntervalSeconds(ctx));
        assertTrue(AdConfigStore.isAdSettingQ(ctx));
        assertTrue(AdConfigStore.isWifiServerOpen(ctx));
        assertEquals(300, AdConfigStore.getWifiIntervalTime(ctx));
        assertTrue(AdConfigStore.isCameraAdEnabled(ctx));
        assertEquals(120, AdConfigStore.getCameraAdInterval(ctx));
        assertTrue(AdConfigStore.isCameraInterstitialEnabled(ctx));
        assertTrue(AdConfigStore.isAdSettingCapH(ctx));
        assertEquals(60, AdConfigStore.getAdSettingCapI(ctx));
        assertTrue(AdConfigStore.isChargeAdEnabled(ctx));
        assertEquals(900, AdConfigStore.getChargeAdInterval(ctx));
        assertTrue(AdConfigStore.isChargeInterstitialEnabled(ctx));
        assertTrue(AdConfigStore.isAdSettingG(ctx));
        assertEquals(3600, AdConfigStore.getAdSettingH(ctx));
        assertTrue(AdConfigStore.isAdSettingA(ctx));
        assertEquals(30, AdConfigStore.getAdSettingB(ctx));
        assertTrue(AdConfigStore.isOutShowEnabled(ctx));
        // a switch the server did not send, or sent as 0, stays off
        assertFalse(AdConfigStore.isWifiAdOpen(ctx));
        AdConfigStore.setOpCall(ctx, 0);
        assertFalse(AdConfigStore.isAdSettingM(ctx));
    }

    @Test
    public void localSwitchesShareOneKeyUnderEveryName() {
        AdConfigStore.setBoostChargeEnabled(ctx, true);
        assertTrue(AdConfigStore.isUserLockEnabled(ctx));
        assertTrue(AdConfigStore.isLockEnabled(ctx));
        AdConfigStore.setUserLockState(ctx, false);
        assertFalse(AdConfigStore.isBoostChargeEnabled(ctx));

        AdConfigStore.setUnlockEnabled(ctx, true);
        assertTrue(AdConfigStore.isLocalUnlocked(ctx));
        AdConfigStore.setShortcutEnabled(ctx, true);
        assertTrue(AdConfigStore.isUserShortcutEnabled(ctx));
        AdConfigStore.setNotificationToggleEnabled(ctx, true);
        assertTrue(AdConfigStore.isNotificationEnabled(ctx));
        assertTrue(AdConfigStore.isUserNotifyBarEnabled(ctx));
        AdConfigStore.setApkCleanEnabled(ctx, true);
        assertTrue(AdConfigStore.isUserApkCleanEnabled(ctx));
    }

    @Test
    public void configRequestSendsShowCountsOnceAndTheUserSwitches() throws Exception {
        AdConfigStore.incrementAdShowCount(2);
        AdConfigStore.incrementAdShowCount(2);
        AdConfigStore.incrementAdShowCount(3);
        AdConfigStore.setLockEnabled(ctx, true);

        JSONObject first = new JSONObject(AdConfigClient.buildParams(ctx, "CleanSpaceApplication"));
        assertEquals(2, first.getInt("fcount"));
        assertEquals(1, first.getInt("acount"));
        assertTrue(first.getBoolean("lte"));
        assertTrue(first.getBoolean("inur"));

        JSONObject second = new JSONObject(AdConfigClient.buildParams(ctx, "CleanSpaceApplication"));
        assertEquals(0, second.getInt("fcount"));
        assertEquals(0, second.getInt("acount"));
    }

    @Test
    public void unlockTimeIsRecentOnlyJustAfterItWasStored() {
        assertEquals(-1, AdConfigStore.getUnlockTimeInterval(ctx));
        assertFalse(AdConfigStore.isRecentlyUnlocked(ctx));
        AdConfigStore.setUnlockTime(ctx, System.currentTimeMillis());
        assertTrue(AdConfigStore.isRecentlyUnlocked(ctx));
        AdConfigStore.setUnlockTime(ctx, System.currentTimeMillis() - 60000);
        assertFalse(AdConfigStore.isRecentlyUnlocked(ctx));
    }
}

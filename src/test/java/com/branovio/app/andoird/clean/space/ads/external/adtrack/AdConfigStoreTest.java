package com.branovio.app.andoird.clean.space.ads.external.adtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.service.AdConfigClient;

import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values AdConfigClient and the settings screens write are read back under the readers' names. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The server's answer as InfoSync gets it: config JSON, XORed with the key, in Base64. */
    public static String serverAnswer(String configJson) throws Exception {
        byte[] bytes = configJson.getBytes("UTF-8");
        byte[] key = new String(AdConfigStore.permuteByteTable()).getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new JSONObject().put("code", 10000)
                .put("data", Base64.getEncoder().encodeToString(bytes)).toString();
    }

    @Test
    public void popupSwitchesFromTheServerReachTheirPages() throws Exception {
        AdConfigClient.applyConfig(ctx, serverAnswer("{\"isopcall\":1,\"opctime\":600,\"isopcs\":1,"
                + "\"isopwifi\":1,\"opwtime\":300,\"isoppic\":1,\"oppictime\":120,\"isoppics\":1,"
                + "\"isopjp\":1,\"opjptime\":60,\"isopcg\":1,\"opcgtime\":900,\"isopcgs\":1,"
                + "\"isnotificationad\":1,\"notificationadtime\":3600,\"isshowlocknews\":1,"
                + "\"locknewstime\":30,\"isout\":1}"));

        assertTrue(AdConfigStore.isPhoneAdEnabled(ctx));
        assertEquals(600, AdConfigStore.getPhoneAdIntervalSeconds(ctx));
        assertTrue(AdConfigStore.isPhoneInterstitialEnabled(ctx));
        assertTrue(AdConfigStore.isWifiServerOpen(ctx));
        assertEquals(300, AdConfigStore.getWifiIntervalTime(ctx));
        assertTrue(AdConfigStore.isCameraAdEnabled(ctx));
        assertEquals(120, AdConfigStore.getCameraAdInterval(ctx));
        assertTrue(AdConfigStore.isCameraInterstitialEnabled(ctx));
        assertTrue(AdConfigStore.isScreenshotAdEnabled(ctx));
        assertEquals(60, AdConfigStore.getScreenshotAdInterval(ctx));
        assertTrue(AdConfigStore.isChargeAdEnabled(ctx));
        assertEquals(900, AdConfigStore.getChargeAdInterval(ctx));
        assertTrue(AdConfigStore.isChargeInterstitialEnabled(ctx));
        assertTrue(AdConfigStore.isNotificationAd(ctx));
        assertEquals(3600, AdConfigStore.getNotificationAdTime(ctx));
        assertTrue(AdConfigStore.isShowLockNews(ctx));
        assertEquals(30, AdConfigStore.getLockNewsTime(ctx));
        assertTrue(AdConfigStore.isOutShowEnabled(ctx));
        // a switch the server did not send, or sent as 0, stays off
        assertFalse(AdConfigStore.isWifiAdOpen(ctx));
        AdConfigStore.setOpCall(ctx, 0);
        assertFalse(AdConfigStore.isPhoneAdEnabled(ctx));
    }

    @Test
    public void localSwitchesShareOneKeyUnderEveryName() {
        AdConfigStore.setBoostChargeEnabled(ctx, true);
        assertTrue(AdConfigStore.isUserLockEnabled(ctx));
        assertTrue(AdConfigStore.isLockEnabled(ctx));
        AdConfigStore.setUserLockState(ctx, false);
        assertFalse(AdConfigStore.isBoostChargeEnabled(ctx));

        AdConfigStore.setUnlockEnabled(ctx, true);
        assertTrue(AdConfigStore.isUserUnlockEnabled(ctx));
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
        assertEquals(-1, AdConfigStore.getUnlockTime(ctx));
        assertFalse(AdConfigStore.isRecentlyUnlocked(ctx));
        AdConfigStore.setUnlockTime(ctx, System.currentTimeMillis());
        assertTrue(AdConfigStore.isRecentlyUnlocked(ctx));
        AdConfigStore.setUnlockTime(ctx, System.currentTimeMillis() - 60000);
        assertFalse(AdConfigStore.isRecentlyUnlocked(ctx));
    }
}

package com.branovio.app.andoird.clean.space.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStoreTest;
import com.branovio.app.andoird.clean.space.ads.internal.bean.AdFrequencyBean;
import com.branovio.app.andoird.clean.space.ads.internal.service.AdConfigClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote state's first field is a mode: 0 off, 1 on, anything else the user's switch. */
@RunWith(RobolectricTestRunner.class)
public class AdStateHelperTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The lock triple lte/lst/let as the config server sends it. */
    private void remoteLock(int mode) throws Exception {
        AdConfigClient.applyConfig(ctx, AdConfigStoreTest.serverAnswer(
                "{\"lte\":" + mode + ",\"lst\":8,\"let\":22}"));
    }

    @Test
    public void lockModeDecidesOverTheUserSwitch() throws Exception {
        // without server config the mode is 0: off whatever the user chose
        AdConfigStore.setUserLockState(ctx, true);
        assertFalse(AdStateHelper.isLockOn(ctx));

        AdConfigStore.setUserLockState(ctx, false);
        remoteLock(1);
        assertTrue(AdStateHelper.isLockOn(ctx));

        remoteLock(2);
        assertFalse(AdStateHelper.isLockOn(ctx));
        // LockScreenManager reads the hour window from the next two fields
        AdFrequencyBean window = new AdFrequencyBean(AdConfigStore.getRemoteLockState(ctx));
        assertEquals(8, window.startHour);
        assertEquals(22, window.endHour);
        // the settings screen's boost-charge switch is the lock switch
        AdConfigStore.setBoostChargeEnabled(ctx, true);
        assertTrue(AdStateHelper.isLockOn(ctx));
    }

    @Test
    public void modeTwoOfEachFeatureFollowsItsOwnSwitch() throws Exception {
        AdConfigClient.applyConfig(ctx, AdConfigStoreTest.serverAnswer("{\"dtsk\":2,\"inba\":2,\"inuna\":2}"));
        AdConfigStore.setShortcutEnabled(ctx, true);
        AdConfigStore.setNotificationToggleEnabled(ctx, true);
        assertTrue(AdStateHelper.isShortcutOn(ctx));
        assertTrue(AdStateHelper.isNotificationToggleOn(ctx));
        assertFalse(AdStateHelper.isApkCleanOn(ctx));
        AdConfigStore.setApkCleanEnabled(ctx, true);
        assertTrue(AdStateHelper.isApkCleanOn(ctx));
    }
}

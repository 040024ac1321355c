package com.branovio.app.andoird.clean.space.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.AdFrequencyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote state's first field is a mode: 0 off, 1 on, anything else the user's switch. */
@RunWith(RobolectricTestRunner.class)
public class AdStateHelperTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void remoteLock(String csv) {
        AdConfigStore.setRemoteLockState(ctx, new AdFrequencyBean(csv).serialize());
    }

    @Test
    public void lockModeDecidesOverTheUserSwitch() {
        AdConfigStore.setUserLockState(ctx, true);
        remoteLock("0,8,22,1,1");
        assertFalse(AdStateHelper.isAdOn(ctx));

        AdConfigStore.setUserLockState(ctx, false);
        remoteLock("1,8,22,1,1");
        assertTrue(AdStateHelper.isAdOn(ctx));

        remoteLock("2,8,22,1,1");
        assertFalse(AdStateHelper.isAdOn(ctx));
        // the settings screen's boost-charge switch is the lock switch
        AdConfigStore.setBoostChargeEnabled(ctx, true);
        assertTrue(AdStateHelper.isAdOn(ctx));
    }

    @Test
    public void modeTwoOfEachFeatureFollowsItsOwnSwitch() {
        AdConfigStore.setRemoteShortcutState(ctx, "2,0,24,1,1");
        AdConfigStore.setRemoteNotifyBarState(ctx, "2,0,24,1,1");
        AdConfigStore.setRemoteApkCleanState(ctx, "2,0,24,1,1");
        AdConfigStore.setShortcutEnabled(ctx, true);
        AdConfigStore.setNotificationToggleEnabled(ctx, true);
        assertTrue(AdStateHelper.isSecondAdOn(ctx));
        assertTrue(AdStateHelper.isThirdAdOn(ctx));
        assertFalse(AdStateHelper.isFourthAdOn(ctx));
        AdConfigStore.setApkCleanEnabled(ctx, true);
        assertTrue(AdStateHelper.isFourthAdOn(ctx));
    }

    @Test
    public void withoutServerConfigEveryFeatureIsOff() {
        AdConfigStore.setUserLockState(ctx, true);
        assertEquals(0, AdStateHelper.getAdState(ctx));
        assertFalse(AdStateHelper.isAdOn(ctx));
        assertFalse(AdStateHelper.hasOtherAppAd(ctx));
        assertFalse(AdStateHelper.isExitAdEnabled(ctx));
    }
}

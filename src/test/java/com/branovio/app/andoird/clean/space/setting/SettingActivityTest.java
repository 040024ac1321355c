/*
 * Checks SettingActivity's five feature switches, their row visibility and its link rows. setModes
 * writes one remote state string to all five features, and the first field is the mode. Each
 * switch is clicked twice to check, through AdConfigStore's user getters and the icon's source
 * drawable, that it flips both ways. The link test reads each started intent in turn and checks
 * its target.
 */
package com.branovio.app.andoird.clean.space.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Frames (animations, layout) run only as the clock is moved on, so idling ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Returns the drawable resource the ImageView's current image was created from, which is how
     * switch_on and switch_off are told apart.
     */
    private static int icon(SettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void setModes(Context context, String state) {
        AdConfigStore.setRemoteLockState(context, state);
        AdConfigStore.setRemoteNotifyBarState(context, state);
        AdConfigStore.setRemoteUnlockState(context, state);
        AdConfigStore.setRemoteShortcutState(context, state);
        AdConfigStore.setRemoteApkCleanState(context, state);
    }

    /** Each switch flips its stored setting (as the rest of the app reads it) and its icon, both ways. */
    @Test
    public void eachSwitchFlipsItsSettingAndIcon() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Mode 2 shows every row, and with nothing stored yet every user switch starts off.
        setModes(context, "2,0,0,0,0");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // This array, rows and stored run in parallel by index. The boost-charge row's switch is
        // read back through isUserLockEnabled.
        int[] switches = {R.id.img_off_on, R.id.img_notification_off_on, R.id.img_unlock_off_on,
                R.id.img_short_off_on, R.id.f1_appclean_img_off_on};
        int[] rows = {R.id.rl_boost_charge_on_off, R.id.rl_notification_on_off, R.id.rl_unlock_on_off,
                R.id.rl_short_cut_on_off, R.id.rl_apk_clean_on_off};
        Callable<?>[] stored = {
                () -> AdConfigStore.isUserLockEnabled(context),
                () -> AdConfigStore.isUserNotifyBarEnabled(context),
                () -> AdConfigStore.isUserUnlockEnabled(context),
                () -> AdConfigStore.isUserShortcutEnabled(context),
                () -> AdConfigStore.isUserApkCleanEnabled(context)};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(View.VISIBLE, settings.findViewById(rows[i]).getVisibility());
            // The Callable returns a boxed Boolean, so it is compared with assertEquals against
            // false rather than with assertFalse.
            assertEquals(false, stored[i].call());
            assertEquals(R.drawable.switch_off, icon(settings, switches[i]));
            settings.findViewById(switches[i]).performClick();
            assertEquals(true, stored[i].call());
            assertEquals(R.drawable.switch_on, icon(settings, switches[i]));
            // The second click must turn the same setting back off, so a switch that only sets
            // true fails here.
            settings.findViewById(switches[i]).performClick();
            assertEquals(false, stored[i].call());
            assertEquals(R.drawable.switch_off, icon(settings, switches[i]));
        }
    }

    /** Rows whose remote mode is not 2 are hidden; the switches still show what is stored. */
    @Test
    public void rowsHiddenUnlessModeTwo() {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 1 in every state hides all five rows.
        setModes(context, "1,0,0,0,0");
        // Apk clean is stored as on although its row is hidden, to show that the icon is set from
        // the stored value regardless of the mode.
        AdConfigStore.setApkCleanEnabled(context, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int row : new int[]{R.id.rl_boost_charge_on_off, R.id.rl_notification_on_off,
                R.id.rl_unlock_on_off, R.id.rl_short_cut_on_off, R.id.rl_apk_clean_on_off}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        assertEquals(R.drawable.switch_on, icon(settings, R.id.f1_appclean_img_off_on));
    }

    /** About opens its screen; feedback, market and privacy hand the right intents on. */
    @Test
    public void linksOpenAboutFeedbackMarketAndPrivacy() {
        // No remote state is set; the link rows do not depend on it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The title bar on About closes that screen.
        aboutScreen.findViewById(R.id.ll_title).performClick();
        assertTrue(aboutScreen.isFinishing());

        settings.findViewById(R.id.rl_feedback).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the checks run on the inner
        // one.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The same address is used for both To and Cc.
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));

        settings.findViewById(R.id.rl_mark).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(AppUtils.getMarketUri(settings.getPackageName()), market.getData());
        // The market intent names the Play Store package as its component, so it does not open a
        // chooser.
        assertEquals("com.android.vending", market.getComponent().getPackageName());

        settings.findViewById(R.id.rl_privacy).performClick();
        assertEquals(AppUtils.getPrivacyPolicyUri(settings), shadowOf(settings).getNextStartedActivity().getData());
    }
}

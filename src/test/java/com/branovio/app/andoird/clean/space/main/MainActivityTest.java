/*
 * Checks the home screen's figures, its entry points, its pulse animation and its tips dialog
 * under Robolectric. Memory and storage figures are set through the ActivityManager and StatFs
 * shadows before setup. Each entry is then clicked, and the screen it starts is built from that
 * intent. Remote feature states are written to AdConfigStore before the activity is built, and
 * results are read back through the same store. Frames are paused, so the UI moves only when the
 * main looper is idled.
 */
package com.branovio.app.andoird.clean.space.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.lock.LockStartActivity;
import com.branovio.app.andoird.clean.space.setting.SettingActivity;
import com.branovio.app.andoird.clean.space.softwaremanager.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Frames (animations, layout) run only as the clock is moved on, so idling ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Reads the text of a TextView; the cast fails if the id names another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home shows free RAM (figure and share) and used storage share; each entry opens its screen. */
    @Test
    public void showsFiguresAndEntriesOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total RAM is 4 GiB and available RAM is 1 GiB, so the free share shown is 1/4, which is
        // "25%".
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The data directory gets 1000 blocks with 250 free and 250 available, so the used storage
        // share is 750/1000, which is "75%".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The RAM label is free/total, built with the same Formatter the activity uses, so the
        // expected text matches the device locale's units.
        assertEquals(Formatter.formatFileSize(home, 1L << 30) + "/" + Formatter.formatFileSize(home, 4L << 30),
                text(home, R.id.tv_ram));
        assertEquals("25%", text(home, R.id.total_anr));
        assertEquals("75%", text(home, R.id.total_garbage_percent));

        // This array and screens run in parallel: entry i must start screens[i]. The first three
        // entries all open JCActivity.
        int[] entries = {R.id.scan_click_layout, R.id.tv_garbage_collection, R.id.main_opt_btn,
                R.id.tv_memory_boost, R.id.tv_software_manager, R.id.setting_entry, R.id.open_lock};
        Class<?>[] screens = {JCActivity.class, JCActivity.class, JCActivity.class,
                PhoneBoostActivity.class, UserActivity.class, SettingActivity.class, LockStartActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // start caused by its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("main", next.getStringExtra("from"));
            // Building the target with the received intent checks that it accepts the "main"
            // origin and does not finish itself during setup.
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
            assertFalse(screen.get().isFinishing());
            // Each target screen is torn down before the next click, so no screen from an earlier
            // round stays running.
            screen.pause().stop().destroy();
        }
    }

    /** The pulse animations stand still while home is away, go on at resume and stay still once it is gone. */
    @Test
    public void pulseStandsStillWhileAway() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View circle = home.get().findViewById(R.id.main_circle1);
        // Idling 500 ms first lets the pulse run, so the value recorded after pause is
        // mid-animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.pause();
        float scale = circle.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A delta of 0 demands the exact same scale, so any frame applied while paused fails the
        // test.
        assertEquals(scale, circle.getScaleX(), 0f);
        home.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After resume, the same 500 ms must change the scale, which shows the animation was
        // restarted.
        assertNotEquals(scale, circle.getScaleX(), 0f);
        home.pause().stop().destroy();
        // After destroy, the scale is taken again and must then stay fixed.
        scale = circle.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(scale, circle.getScaleX(), 0f);
    }

    /** The tips dialog offers the mode-2 features not yet on; apply turns on the checked ones only. */
    @Test
    public void tipsDialogTurnsOnCheckedFeatures() {
        Context context = RuntimeEnvironment.getApplication();
        // All three features are set to mode 2 with their user switches still off, so each one is
        // offered as a tip.
        AdConfigStore.setRemoteUnlockState(context, "2,0,0,0,0");
        AdConfigStore.setRemoteApkCleanState(context, "2,0,0,0,0");
        AdConfigStore.setRemoteNotifyBarState(context, "2,0,0,0,0");

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup alone shows the dialog; the test finds it as the latest dialog rather than through
        // the activity.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        ListView list = (ListView) tips.findViewById(R.id.lv_tips_content);
        // Idling lets the list lay out, so getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // unlock, apk clean, notification toggle, then the footer
        assertEquals(4, list.getCount());
        // The rows start checked. Clicking the checkbox of row 1, the apk-clean tip, unchecks it,
        // so apply turns on unlock and the notification toggle but leaves apk clean off.
        list.getChildAt(1).findViewById(R.id.cb_selected).performClick();
        tips.findViewById(R.id.bt_apply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(tips.isShowing());
        assertTrue(AdConfigStore.isUserUnlockEnabled(context));
        assertTrue(AdConfigStore.isUserNotifyBarEnabled(context));
        assertFalse(AdConfigStore.isUserApkCleanEnabled(context));

        // back on the home screen only the tip still off is offered
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The same dialog instance is shown again by resume, not a new one.
        assertTrue(tips.isShowing());
        // Two entries remain: the apk-clean tip plus the footer.
        assertEquals(2, list.getCount());
        assertEquals(context.getString(R.string.setting_apkclean_title),
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}

/*
 * Tests the lock screen overlay and unlock flows by sending system broadcasts. setUp sets both
 * remote switches to the mode that defers to the user's setting. It then creates the support
 * service from the intent the Application started, so the service's receivers handle screen,
 * power, user-present and phone-state broadcasts. Most tests turn the lock on with
 * LockStartActivity's OK button, find the overlay among the window manager's views and follow
 * started activities through GuideActivity to their targets. tearDown dismisses any shown
 * LockActivity, clears and re-enables its static state, and destroys the service.
 */
package com.branovio.app.andoird.clean.space.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockCleanActivity;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockFinishActivity;
import com.branovio.app.andoird.clean.space.main.GuideActivity;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.branovio.app.andoird.clean.space.setting.SettingActivity;
import com.branovio.app.andoird.clean.space.softwaremanager.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** Remote switch mode 2: the user's own setting decides. */
    private static final String MODE_LOCAL = "2,0,24,1,1";

    private Application app;
    /**
     * Built in setUp from the intent the Application itself started, and destroyed in tearDown.
     */
    private ServiceController<CleanSpaceSupportService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdConfigStore.setRemoteLockState(app, MODE_LOCAL);
        AdConfigStore.setRemoteUnlockState(app, MODE_LOCAL);
        // The Application starts the service that registers the lock receiver.
        Intent started;
        // Earlier started-service intents are drained until the support service's own intent
        // appears. The service is then built from that intent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!CleanSpaceSupportService.class.getName().equals(started.getComponent().getClassName()));
        service = Robolectric.buildService(CleanSpaceSupportService.class, started).create();
    }

    @After
    public void tearDown() {
        // The overlay lives in a static, so one left showing would carry into the next test.
        if (LockActivity.instance != null) {
            LockActivity.instance.dismiss();
        }
        // These statics are restored because they outlive the test instance.
        LockActivity.setEnabled(true);
        LockActivity.instance = null;
        service.destroy();
    }

    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The overlay is added straight to the WindowManager, not shown as an activity, so it is found
     * as the shadow's view that contains the hour_minute clock. null means no overlay is up.
     */
    private View overlay() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.hour_minute) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * 500 ms of main-looper time lets delayed work triggered by SCREEN_ON finish before the window
     * manager is checked.
     */
    private View screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(500);
        return overlay();
    }

    private void turnOn(LockStartActivity start) {
        start.findViewById(R.id.ok_button).performClick();
    }

    /**
     * getNextStartedActivity consumes the queue, so this returns null when nothing was started
     * since the last read.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * After checking that the intent targets GuideActivity, the guide runs through setup and one
     * second of looper time, so it has started its destination before the caller reads it.
     */
    private void routeThroughGuide(Intent guide) {
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(GuideActivity.class, guide).setup();
        idle(1000);
    }

    @Test
    public void okFromHomeTurnsLockOnAndScreenOnShowsClock() {
        // With the lock not yet turned on by the user, screen-on shows nothing even under the
        // local mode.
        assertNull(screenOn());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.open_lock).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(LockStartActivity.class.getName(), start.getComponent().getClassName());
        LockStartActivity lockStart = Robolectric.buildActivity(LockStartActivity.class, start).setup().get();

        turnOn(lockStart);

        // OK both stores the user flag and finishes LockStartActivity.
        assertTrue(AdConfigStore.isUserLockEnabled(app));
        assertTrue(lockStart.isFinishing());
        View overlay = screenOn();
        assertNotNull(overlay);
        // The clock text must have the form of two digits, a colon and two digits.
        assertTrue(((TextView) overlay.findViewById(R.id.hour_minute)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) overlay.findViewById(R.id.week_monthday)).getText().length() > 0);
    }

    @Test
    public void powerConnectedShowsOverlayOnlyOverLauncher() {
        turnOn(Robolectric.buildActivity(LockStartActivity.class).setup().get());
        // Without a home activity that the launcher check can find, plugging in power shows no
        // overlay.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(500);
        assertNull(overlay());

        // A launcher is declared for ACTION_MAIN with CATEGORY_HOME, and a usage event moves it to
        // the foreground a second earlier. The second power broadcast then shows the overlay.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        // Only the app's own processes are listed, as from API 21; usage access tells the launcher came to the front.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                "com.example.launcher", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(500);
        assertNotNull(overlay());
    }

    @Test
    public void eachShortcutReachesItsScreenThroughGuide() {
        turnOn(Robolectric.buildActivity(LockStartActivity.class).setup().get());
        int[] buttons = {R.id.clean, R.id.speed, R.id.appmanager};
        Class<?>[] targets = {JCActivity.class, PhoneBoostActivity.class, UserActivity.class};
        // A click closes the overlay, so each pass turns the screen on again to get a fresh one.
        // The guide intent carries from=lock.
        for (int i = 0; i < buttons.length; i++) {
            screenOn().findViewById(buttons[i]).performClick();
            idle(0);
            assertNull(overlay());
            Intent guide = shadowOf(app).getNextStartedActivity();
            assertEquals("lock", guide.getStringExtra("from"));
            routeThroughGuide(guide);
            assertEquals(targets[i].getName(), nextStarted());
        }
    }

    @Test
    public void turnOffClearsFlagAndNextScreenOnShowsNothing() {
        turnOn(Robolectric.buildActivity(LockStartActivity.class).setup().get());
        View overlay = screenOn();
        // The disable option is reached through three clicks in order: the hiding menu, turn off,
        // then disable.
        overlay.findViewById(R.id.hiding_action).performClick();
        overlay.findViewById(R.id.tv_turnoff).performClick();
        overlay.findViewById(R.id.tv_disable).performClick();
        idle(0);

        assertFalse(AdConfigStore.isUserLockEnabled(app));
        assertNull(overlay());
        // With the flag cleared, a later screen-on shows no overlay.
        assertNull(screenOn());
    }

    @Test
    public void lockExitActivityTurnsOffWithResultTwoAndNotNowKeepsIt() {
        turnOn(Robolectric.buildActivity(LockStartActivity.class).setup().get());
        LockExitActivity notNow = Robolectric.buildActivity(LockExitActivity.class).setup().get();
        // Not now only finishes the activity and keeps the lock on. Disable sets result code 2 and
        // clears the flag.
        notNow.findViewById(R.id.ll_not_now).performClick();
        assertTrue(notNow.isFinishing());
        assertTrue(AdConfigStore.isUserLockEnabled(app));

        LockExitActivity exit = Robolectric.buildActivity(LockExitActivity.class).setup().get();
        exit.findViewById(R.id.tv_disable).performClick();
        assertEquals(2, shadowOf(exit).getResultCode());
        assertFalse(AdConfigStore.isUserLockEnabled(app));
        assertNull(screenOn());
    }

    @Test
    public void userPresentWithUnlockSettingOnShowsUnlockScreen() {
        // Before the unlock switch is turned on, USER_PRESENT starts nothing even after three
        // seconds.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(3000);
        assertNull(nextStarted());
        // Clicking this switch in SettingActivity turns the unlock setting on.
        Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.img_unlock_off_on).performClick();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(3000);

        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockCleanActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("unlock", unlock.getStringExtra("from"));
        Activity clean = Robolectric.buildActivity(UnLockCleanActivity.class, unlock).setup().get();
        // UnLockCleanActivity finishes at once after starting GuideActivity. The guide then opens
        // UnLockFinishActivity with AD_POSITION 9.
        assertTrue(clean.isFinishing());
        routeThroughGuide(shadowOf(app).getNextStartedActivity());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(9, finish.getIntExtra("AD_POSITION", 0));
    }

    @Test
    public void unlockScreenWaitsOutRemoteIntervalAndShowTimeGivesToast() {
        // The last unlock screen was 60 seconds ago, inside the remote interval of 600, so nothing
        // starts. Moving it to an hour ago clears the interval, but with a remote show time of 5
        // the receiver shows the unlock toast instead of the screen.
        AdConfigStore.setUnlockEnabled(app, true);
        AdConfigStore.setRemoteUnlockTime(app, 600);
        AdConfigStore.setUnlockTime(app, System.currentTimeMillis() - 60 * 1000L);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(3000);
        assertNull(nextStarted());

        AdConfigStore.setUnlockTime(app, System.currentTimeMillis() - 3600 * 1000L);
        AdConfigStore.setRemoteUnlockShowTime(app, 5);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(3000);
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.unlock_toast_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withSecureLockShortcutWaitsForRealUnlock() {
        turnOn(Robolectric.buildActivity(LockStartActivity.class).setup().get());
        // With a secure keyguard and the screen off, the shortcut click starts nothing until
        // USER_PRESENT arrives, and only then does the guide open.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        screenOn().findViewById(R.id.clean).performClick();
        idle(0);
        assertNull(nextStarted());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        assertEquals(GuideActivity.class.getName(), nextStarted());
    }

    @Test
    public void ringingClosesOverlayUntilIdleAndFinishesQuickCharging() {
        turnOn(Robolectric.buildActivity(LockStartActivity.class).setup().get());
        assertNotNull(screenOn());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // A ringing call closes the overlay, keeps screen-on from showing it again, and broadcasts
        // the app's own action_finish_quick_charging. Returning to idle lets screen-on show the
        // overlay once more.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
        assertNull(overlay());
        assertNull(screenOn());
        boolean finishSent = false;
        // getBroadcastIntents lists every broadcast sent during the test, so any matching action
        // counts.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            finishSent |= (app.getPackageName() + ".action_finish_quick_charging").equals(sent.getAction());
        }
        assertTrue(finishSent);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
        assertNotNull(screenOn());
    }
}

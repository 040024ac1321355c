/*
 * Checks NotificationBackgroundService as the application starts it: the toolbar notification and
 * the alarm-driven reminder. Frames are paused before each test, so looper idling can end.
 * nextStart takes start requests in order until one names this service, and startedByApp builds
 * the service from that request. The first test sets the notify bar state and the enabled switch,
 * toggles the switch from SettingActivity, and follows the toolbar's tap through GuideActivity to
 * MainActivity. The second fires the alarm the service scheduled, once before and once after
 * writing "1,0,0,0,0", and looks for notification 12250.
 */
package com.branovio.app.andoird.clean.space.desktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockCleanActivity;
import com.branovio.app.andoird.clean.space.main.GuideActivity;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationBackgroundServiceTest {

    /** Frames (animations, layout) run only as the clock is moved on, so idling ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The next start of this service asked of the system, or a failure if none. */
    private static Intent nextStart(Application app) {
        // Each call removes one request. assertNotNull fails once none are left without this
        // service being found.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
        } while (!NotificationBackgroundService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** The service as the application starts it. */
    private static ServiceController<NotificationBackgroundService> startedByApp(Application app) {
        // The service is created and then given the request as its first start command, with flags
        // 0 and start id 1.
        return Robolectric.buildService(NotificationBackgroundService.class, nextStart(app)).create().startCommand(0, 1);
    }

    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification gives null when nothing is posted under the id or the post was
        // cancelled.
        return shadowOf(manager).getNotification(id);
    }

    /** The toolbar follows the settings switch; tapping it goes through the splash to home. */
    @Test
    public void toolbarFollowsSwitchAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both values are written before the service starts, so its first post already includes
        // the toolbar.
        AdConfigStore.setRemoteNotifyBarState(app, "2,0,0,0,0");
        AdConfigStore.setNotificationEnabled(app, true);
        ServiceController<NotificationBackgroundService> service = startedByApp(app);
        Notification toolbar = posted(NotificationBackgroundService.TOOLBAR_ID);
        assertNotNull(toolbar);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first click turns the switch off and the toolbar is removed. The second click puts
        // it back.
        settings.findViewById(R.id.img_notification_off_on).performClick();
        assertNull(posted(NotificationBackgroundService.TOOLBAR_ID));
        settings.findViewById(R.id.img_notification_off_on).performClick();
        assertNotNull(posted(NotificationBackgroundService.TOOLBAR_ID));

        // The saved intent is the one inside the toolbar's PendingIntent, which is what a tap
        // would launch.
        Intent tap = shadowOf(toolbar.contentIntent).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), tap.getComponent().getClassName());
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class, tap).setup().get();
        // 1500 ms of clock let the splash's delayed move to home run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The "from" extra shows that home was reached through the toolbar.
        assertEquals("toolbar", home.getStringExtra("from"));
        service.destroy();
    }

    /** The scheduled reminder posts a notification only when enabled, and restarts the service. */
    @Test
    public void scheduledReminderPostsOnlyWhenEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotificationBackgroundService> service = startedByApp(app);
        // This alarm was scheduled by the service during startCommand. The test fails if there is
        // none.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);

        // Sending the operation fires the alarm's PendingIntent, and idling delivers it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(posted(12250));
        // The test fails unless firing the alarm asked for a new start of this service.
        nextStart(app);

        // Only this value changes between the two sends, and the second send then posts the
        // reminder.
        AdConfigStore.setRemoteNotifyBarState(app, "1,0,0,0,0");
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = posted(12250);
        assertNotNull(reminder);
        // A tap on the reminder opens UnLockCleanActivity.
        assertEquals(UnLockCleanActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        service.destroy();
    }
}

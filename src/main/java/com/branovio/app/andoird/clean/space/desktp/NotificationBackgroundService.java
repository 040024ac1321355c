/*
 * Keeps one ongoing memory notification in step with the notify-bar switch and re-arms a daily
 * reminder alarm. onCreate creates both channels and registers on EventBus. Each onStartCommand
 * first reschedules the reminder and then shows or cancels the toolbar by the stored switch.
 * BooleanHolder events apply the value they carry, while RefreshEvents re-read the stored switch
 * to redraw the memory figure. Every path ends in updateToolbar, which cancels or rebuilds
 * notification TOOLBAR_ID; all four of its tap targets open GuideActivity.
 */
package com.branovio.app.andoird.clean.space.desktp;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.common.event.BooleanHolder;
import com.branovio.app.andoird.clean.space.common.event.RefreshEvent;
import com.branovio.app.andoird.clean.space.common.util.MemoryUtil;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.main.AdStateHelper;
import com.branovio.app.andoird.clean.space.main.GuideActivity;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.branovio.app.andoird.clean.space.softwaremanager.UserActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the toolbar notification (memory figure; it opens GuideActivity with from=toolbar) shown
 * while the notify-bar switch is on, and schedules the next clean reminder (AlarmReceiver) on each
 * start. The settings' and tips' notification switches reach it as a BooleanHolder, the end of a
 * clean or boost as a RefreshEvent.
 */
public class NotificationBackgroundService extends Service {
    /**
     * A fixed id, so each notify replaces the same notification and a cancel removes it.
     */
    public static final int TOOLBAR_ID = 12251;
    public static final String TOOLBAR_CHANNEL = "toolbar";
    /**
     * The toolbar builder names TOOLBAR_CHANNEL, which on API 26+ must already exist through
     * createChannels.
     */
    public static final String REMINDER_CHANNEL = "clean_reminder";

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null lets no client bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels come before any notify, because on API 26+ a notification naming a missing
        // channel is not shown.
        createChannels(this);
        // Registering here rather than in onStartCommand matters: onStartCommand runs on every
        // start, and EventBus throws when a subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start moves the reminder to one day from now, replacing the alarm set before.
        scheduleReminder();
        updateToolbar(AdStateHelper.isNotificationToggleOn(this));
        // After the system kills the service it is recreated and onStartCommand runs again, which
        // re-arms the alarm and redraws the toolbar; the intent is never read, so a null intent is
        // fine.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event reaches a destroyed service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitch(BooleanHolder holder) {
        // Uses the value the event carries, not the stored switch.
        updateToolbar(holder.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // A refresh only redraws the memory figure, and it still cancels when the stored switch is
        // off.
        updateToolbar(AdStateHelper.isNotificationToggleOn(this));
    }

    /**
     * Creates the two notification channels (API 26+): the quiet ongoing toolbar and the reminder.
     */
    static void createChannels(Context context) {
        // NotificationChannel exists only from API 26; below that, NotificationCompat ignores the
        // builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes nothing but its name, so repeating
            // this on every onCreate is harmless.
            manager.createNotificationChannel(new NotificationChannel(TOOLBAR_CHANNEL,
                    context.getString(R.string.toolbar_channel), NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel(REMINDER_CHANNEL,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * One alarm a day after the last start; AlarmReceiver starts this service again, which sets
     * the next one.
     */
    private void scheduleReminder() {
        // Request code 0 with the same intent yields the same PendingIntent each time, so set()
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
    }

    /**
     * The target is passed as its simple class name in "to", e.g. "JCActivity"; GuideActivity
     * decides where to go from there.
     */
    private PendingIntent toolbarIntent(int requestCode, Class<?> target) {
        Intent intent = new Intent(this, GuideActivity.class);
        // A new task is needed because the launch does not come from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "toolbar");
        intent.putExtra("to", target.getSimpleName());
        // The distinct request codes 21 to 24 keep the four PendingIntents apart; with one code
        // they would match, since only extras differ, and FLAG_UPDATE_CURRENT would give every
        // button the last "to".
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void updateToolbar(boolean show) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Switch off: cancel and stop; cancelling a notification that is not shown does nothing.
        if (!show) {
            manager.cancel(TOOLBAR_ID);
            return;
        }
        // Available memory, then total memory, joined by a slash.
        String memory = Formatter.formatFileSize(this, MemoryUtil.getAvailableMemory(this)) + "/"
                + Formatter.formatFileSize(this, MemoryUtil.getTotalMemory());
        // Ongoing, so the user cannot swipe it away; the body opens MainActivity and the three
        // actions, with no icon, open clean, boost and apps.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TOOLBAR_CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.toolbar_memory, memory))
                .setOngoing(true)
                .setContentIntent(toolbarIntent(21, MainActivity.class))
                .addAction(0, getString(R.string.toolbar_clean), toolbarIntent(22, JCActivity.class))
                .addAction(0, getString(R.string.toolbar_boost), toolbarIntent(23, PhoneBoostActivity.class))
                .addAction(0, getString(R.string.toolbar_apps), toolbarIntent(24, UserActivity.class));
        // The same id replaces the earlier notification, so refreshes update the text in place.
        manager.notify(TOOLBAR_ID, builder.build());
    }
}

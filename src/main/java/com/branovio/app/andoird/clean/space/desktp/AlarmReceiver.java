/*
 * Posts a cleaning reminder notification whenever a broadcast arrives, provided the notification
 * toggle is on. One of three text variants is picked at random, and all of them open
 * UnLockCleanActivity and share notification id 12250, so a new reminder replaces the previous
 * one. After that, NotificationBackgroundService is started whether or not a notification was
 * posted.
 */
package com.branovio.app.andoird.clean.space.desktp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockCleanActivity;
import com.branovio.app.andoird.clean.space.main.AdStateHelper;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Returns the system's default notification sound URI, used by every variant.
     */
    public static Uri getAlarmSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    private void showNotification(Context context, Intent intent) {
        if (AdStateHelper.isNotificationToggleOn(context)) {
            Intent i = new Intent(context, UnLockCleanActivity.class);
            // A new task is needed because the activity is started from a receiver's context
            // rather than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fixed request code 4 plus FLAG_UPDATE_CURRENT makes every reminder reuse and
            // update the same PendingIntent instead of creating another one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 4,
                    i,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // A 1 or a 2 selects the first or second text; a 0 falls to the third text in the else
            // branch.
            int type = pickRandomVariant();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            if (type == 1) {
                notificationBuilder = new NotificationCompat.Builder(context, NotificationBackgroundService.REMINDER_CHANNEL)
                        .setTicker(context.getString(R.string.notify_clean_title1))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title1))
                        .setContentText(context.getString(R.string.notifyclean_summary1))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getAlarmSound())
                        //设置震动
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingIntent);


                // The same id is used in all three branches, so the newest reminder always
                // overwrites the previous one.
                notificationManager.notify(12250, notificationBuilder.build());
            } else if (type == 2) {
                notificationBuilder = new NotificationCompat.Builder(context, NotificationBackgroundService.REMINDER_CHANNEL)
                        .setTicker(context.getString(R.string.notify_clean_title2))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title2))
                        .setContentText(context.getString(R.string.notifyclean_summary2))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getAlarmSound())
                        //设置震动
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingIntent);
                notificationManager.notify(12250, notificationBuilder.build());
            } else {
                // Any exception while building or posting the third variant is swallowed, so the
                // service below is still started.
                try {
                    notificationBuilder = new NotificationCompat.Builder(context, NotificationBackgroundService.REMINDER_CHANNEL)
                            .setTicker(context.getString(R.string.notify_clean_title3))
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                            .setContentTitle(context.getString(R.string.notify_clean_title3))
                            .setContentText(context.getString(R.string.notifyclean_summary3))
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setSound(getAlarmSound())
                            //设置震动
                            .setVibrate(new long[]{500, 200})
                            .setContentIntent(pendingIntent);

                    notificationManager.notify(12250, notificationBuilder.build());
                } catch (Exception e) {

                }
            }
        }
        // Runs even when the toggle is off.
        Intent serIntent = new Intent(context, NotificationBackgroundService.class);
        context.startService(serIntent);
    }

    public static int pickRandomVariant() {

        Random rand = new Random();
        int n = rand.nextInt(10);
        // nextInt(10) gives 0–9, and taking it modulo 3 gives 0 for four of those values (0, 3, 6,
        // 9) and 1 or 2 for three each. The third-text branch is therefore taken 40% of the time
        // and each other branch 30%.
        return n % 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent's action and extras are not inspected, so every broadcast routed
        // here triggers the same behaviour.
        showNotification(context, intent);
    }

}

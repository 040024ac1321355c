package com.branovio.app.andoird.clean.space.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.branovio.app.andoird.clean.space.ads.internal.notify.NotificationAd;
import com.branovio.app.andoird.clean.space.ads.internal.screenshot.ScreenShotHelper;
import com.branovio.app.andoird.clean.space.lock.LockScreenManager;

/**
 * Keeps the lock screen's receiver alive: LockScreenManager registers it on this service and
 * unregisters it when the service goes. It also runs the screenshot watch and the notification ad,
 * whose click receiver it releases at destroy too.
 */
public class CleanSpaceSupportService extends Service {

    private LockScreenManager lockScreenManager;
    private NotificationAd notificationAd;

    @Override
    public void onCreate() {
        super.onCreate();
        lockScreenManager = LockScreenManager.getInstance(this);
        ScreenShotHelper.getInstance().start(this);
        notificationAd = new NotificationAd(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start asks for the notification ad; its switch and cooldown decide.
        notificationAd.requestAd();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        lockScreenManager.release();
        ScreenShotHelper.getInstance().stop();
        notificationAd.release();
        super.onDestroy();
    }
}

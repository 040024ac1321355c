package com.branovio.app.andoird.clean.space.lock.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;
import com.branovio.app.andoird.clean.space.lock.LockActivity;

/**
 * Starts the lock feature from the app's screens: the lock overlay and the unlock screen are run by
 * LockScreenManager inside CleanSpaceSupportService.
 */
public class LockManager {

    private static LockManager instance;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    /**
     * Makes sure the service that watches screen on and unlock runs.
     */
    public void start(Context context) {
        context.startService(new Intent(context, CleanSpaceSupportService.class));
    }

    public void enable(Context context) {
        start(context);
    }

    /**
     * Called by the home screen while the lock or unlock feature is on, so the lock shows on the
     * next screen on.
     */
    public void showLock(Activity activity) {
        start(activity);
    }

    public boolean isLockShowing(Context context) {
        return LockActivity.visible;
    }
}

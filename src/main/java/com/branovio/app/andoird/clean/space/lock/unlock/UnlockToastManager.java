/*
 * Shows one toast at a time and cancels it after durationMs, so the shown time is set by the
 * caller. getInstance overwrites durationMs on every call, so the latest caller's value applies to
 * the next show. show clears the pending cancel and the old toast before posting a new cancel.
 */
package com.branovio.app.andoird.clean.space.lock.unlock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.branovio.app.andoird.clean.space.R;

/**
 * The short form of the unlock screen: a toast kept up for the given time.
 */
public class UnlockToastManager {

    private static UnlockToastManager instance;

    private final Context context;
    /**
     * On the main looper, so the delayed cancel runs on the main thread whatever thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int durationMs;
    private Toast toast;

    private final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels whichever toast is current when it runs.
            toast.cancel();
        }
    };

    private UnlockToastManager(Context context) {
        // The application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static UnlockToastManager getInstance(Context context, int durationMs) {
        if (instance == null) {
            instance = new UnlockToastManager(context);
        }
        instance.durationMs = durationMs;
        return instance;
    }

    public void show() {
        // Otherwise an earlier show's timer would cut the new toast short.
        handler.removeCallbacks(cancelRunnable);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, R.string.unlock_toast_tip, Toast.LENGTH_LONG);
        toast.show();
        // LENGTH_LONG lasts about 3.5 s, so this cancel can only end the toast sooner.
        handler.postDelayed(cancelRunnable, durationMs);
    }
}

/*
 * A process-wide singleton that watches for screenshots. For each one reported, it opens
 * ScreenShotActivity with the file path if the remote switch is on and the configured interval has
 * passed since the last show. start must be called before anything is reported. stop drops the
 * monitor, so a later start builds a fresh one.
 */
package com.branovio.app.andoird.clean.space.ads.internal.screenshot;

import android.content.Context;
import android.content.Intent;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.DebugLog;

public class ScreenShotHelper {
    private static final ScreenShotHelper INSTANCE = new ScreenShotHelper();
    private ScreenshotMonitor monitor;

    private ScreenShotHelper() {
    }

    public static ScreenShotHelper getInstance() {
        return INSTANCE;
    }

    private void launchScreenShot(Context context, String path) {
        if (canShowScreenShotAd(context)) {
            Intent i = new Intent(context, ScreenShotActivity.class);
            i.putExtra("path", path);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            // canShowScreenShotAd measures the interval from this stored time, so screenshots
            // taken soon afterwards are ignored.
            AdConfigStore.setScreenshotAdLastShowTime(context, System.currentTimeMillis());
        }
    }

    /**
     * 远程开关打开且距上次展示超过间隔时才展示
     */
    private boolean canShowScreenShotAd(Context context) {
        boolean showScreenShotAd = false;
        boolean remotScreenShotOpenState = AdConfigStore.isScreenshotAdEnabled(context);
        DebugLog.logError("ScreenShotHelper", " remotScreenShotOpenState : " + remotScreenShotOpenState);
        if (remotScreenShotOpenState) {
            long screenShotInterval = AdConfigStore.getScreenshotAdInterval(context);
            long lastShowTime = AdConfigStore.getScreenshotAdLastShowTime(context);
            // The interval is in seconds. For example, a value of 30 means a screenshot taken less
            // than 30000 ms after the last shown screen launches nothing.
            if (System.currentTimeMillis() - lastShowTime > screenShotInterval * 1000) {
                showScreenShotAd = true;
            }
        }
        return showScreenShotAd;
    }

    public void start(final Context context) {
        if (monitor == null) {
            monitor = ScreenshotMonitor.createMonitor(context);
        }
        // The listener is set again on every start, even when the monitor already exists, and it
        // captures the context passed to that call for launching the screen.
        monitor.setScreenshotListener(new ScreenshotMonitor.ScreenshotListener() {
            @Override
            public void onScreenshot(String path) {
                DebugLog.logError("ScreenShotHelper", "PATH : " + path);
                launchScreenShot(context, path);
            }
        });
        monitor.start();
        DebugLog.logError("ScreenShotHelper", "startListen");
    }

    public void stop() {
        if (monitor != null) {
            monitor.stop();
            monitor = null;
            DebugLog.logError("ScreenShotHelper", "stopListen");
        }
    }
}

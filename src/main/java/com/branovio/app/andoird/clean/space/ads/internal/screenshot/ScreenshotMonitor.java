package com.branovio.app.andoird.clean.space.ads.internal.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the MediaStore images and reports the path of a newly added screenshot.
 */
public class ScreenshotMonitor {

    public interface ScreenshotListener {
        void onScreenshot(String path);
    }

    private final ContentResolver resolver;
    private ScreenshotListener screenshotListener;
    private String lastPath;
    private boolean started;

    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            checkNewestImage();
        }
    };

    private ScreenshotMonitor(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static ScreenshotMonitor createMonitor(Context context) {
        return new ScreenshotMonitor(context);
    }

    public void setScreenshotListener(ScreenshotListener listener) {
        screenshotListener = listener;
    }

    public void start() {
        if (!started) {
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            resolver.unregisterContentObserver(observer);
            started = false;
        }
    }

    /**
     * Reads the newest image and reports it once when its path names a screenshot.
     */
    private void checkNewestImage() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path == null || path.equals(lastPath) || !path.toLowerCase().contains("screenshot")) {
            return;
        }
        lastPath = path;
        if (screenshotListener != null) {
            screenshotListener.onScreenshot(path);
        }
    }
}

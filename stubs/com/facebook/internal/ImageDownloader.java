// Stand-in for the Facebook SDK's internal ImageDownloader, not the real one. It downloads
// nothing: the request's callback gets, on the main thread, a response with the image read from a
// file: address (as a test gives), else with no bitmap.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ImageDownloader {
    private static final String TAG = "ImageDownloader";

    public static void downloadAsync(final ImageRequest request) {
        Log.d(TAG, "downloadAsync " + request.imageUri);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    Bitmap bitmap = "file".equals(request.imageUri.getScheme())
                            ? BitmapFactory.decodeFile(request.imageUri.getPath()) : null;
                    request.callback.onCompleted(new ImageResponse(bitmap));
                }
            }
        });
    }
}

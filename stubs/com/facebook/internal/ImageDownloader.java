// Stand-in for the Facebook SDK's internal ImageDownloader, not the real one. It downloads
// nothing: the request's callback gets, on the main thread, a response with no bitmap.
package com.facebook.internal;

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
                    request.callback.onCompleted(new ImageResponse(null));
                }
            }
        });
    }
}

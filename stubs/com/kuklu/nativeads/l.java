// Stand-in for the Kuklu SDK's obfuscated class l (a native ad request), not the real one. The
// SDK's names are obfuscated; they are kept as the app calls them. a() reports, at once and on
// the main thread, one loaded ad m: a t (no texts, no images) drawn by the registered renderer.
package com.kuklu.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final a listener;
    private k renderer;

    // The request's result listener.
    public interface a {
        // Loaded.
        void a(m nativeAd);

        // Failed.
        void a(String error);
    }

    public l(Context context, String adUnitId, a listener) {
        this.listener = listener;
    }

    // Registers the renderer that draws the loaded ad.
    public void a(k renderer) {
        this.renderer = renderer;
    }

    // Makes the request.
    public void a() {
        final m nativeAd = new m(renderer, new t());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(nativeAd);
            }
        });
    }
}

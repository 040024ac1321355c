// Stand-in for the Kuklu SDK's obfuscated class m (one native ad with its renderer), not the real
// one. The SDK's names are obfuscated; they are kept as the app calls them. b(View) reports the
// impression on the main thread, and a click on that view reports a click.
package com.kuklu.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class m {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final k renderer;
    private final d nativeAd;
    private a eventListener;

    // The ad's event listener.
    public interface a {
        // Impression.
        void a(View view);

        // Click.
        void b(View view);
    }

    m(k renderer, d nativeAd) {
        this.renderer = renderer;
        this.nativeAd = nativeAd;
    }

    // Sets the event listener.
    public void a(a listener) {
        this.eventListener = listener;
    }

    // The renderer.
    public k a() {
        return renderer;
    }

    // Creates the ad's view.
    public View a(Context context, ViewGroup parent) {
        return renderer.a(context, parent);
    }

    // Prepares the view: reports the impression and listens for clicks.
    public void b(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.b(v);
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.a(view);
                }
            }
        });
    }

    // Draws the ad into the view.
    @SuppressWarnings("unchecked")
    public void a(View view) {
        renderer.a(view, nativeAd);
    }
}

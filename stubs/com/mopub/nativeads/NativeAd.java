// Stand-in for the MoPub SDK's NativeAd, not the real one: one native ad with the renderer that
// draws it. prepare() reports the impression on the main thread, and a click on the prepared
// view reports a click.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MoPubAdRenderer moPubAdRenderer;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener moPubNativeEventListener;

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    NativeAd(MoPubAdRenderer moPubAdRenderer, BaseNativeAd baseNativeAd) {
        this.moPubAdRenderer = moPubAdRenderer;
        this.baseNativeAd = baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.moPubNativeEventListener = listener;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return moPubAdRenderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return moPubAdRenderer.createAdView(context, parent);
    }

    public void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moPubNativeEventListener != null) {
                    moPubNativeEventListener.onClick(v);
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (moPubNativeEventListener != null) {
                    moPubNativeEventListener.onImpression(view);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        moPubAdRenderer.renderAdView(view, baseNativeAd);
    }
}

// Stand-in for the MoPub SDK's MoPubNative, not the real one. makeRequest() reports, at once and
// on the main thread, one loaded NativeAd: a StaticNativeAd (no texts, no images) drawn by the
// registered renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MoPubNativeNetworkListener networkListener;
    private MoPubAdRenderer moPubAdRenderer;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void registerAdRenderer(MoPubAdRenderer moPubAdRenderer) {
        this.moPubAdRenderer = moPubAdRenderer;
    }

    public void makeRequest() {
        final NativeAd nativeAd = new NativeAd(moPubAdRenderer, new StaticNativeAd());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                networkListener.onNativeLoad(nativeAd);
            }
        });
    }
}

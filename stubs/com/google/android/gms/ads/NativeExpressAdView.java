// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView, not the real one. The ad is a
// plain empty view; it loads as the stand-in AdView does: loadAd() reports it loaded at once, on
// the main thread.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}

// Stand-in for the Google Mobile Ads SDK's AdSize, not the real one: the stand-in banners are
// empty views, so a size is only a name here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}

// Stand-in for the MoPub SDK's BaseNativeAd, not the real one: the common type of native ads that
// a MoPubAdRenderer draws.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}

// Stand-in for the MoPub SDK's MoPubErrorCode, not the real one. The stand-in interstitial never
// fails, so it names no error.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}

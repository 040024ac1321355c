// Stand-in for the Facebook Audience Network SDK's AdError, not the real one. The stand-in ads
// never fail, so nothing in them makes one.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

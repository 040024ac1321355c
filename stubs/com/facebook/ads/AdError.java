// Stand-in for the Facebook Audience Network SDK's AdError, not the real one. The stand-in ads
// never fail, so nothing in them makes one.
package com.facebook.ads;

public class AdError {

    public int getErrorCode() {
        return 0;
    }
}

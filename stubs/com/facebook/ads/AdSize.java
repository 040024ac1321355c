// Stand-in for the Facebook Audience Network SDK's AdSize, not the real one.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}

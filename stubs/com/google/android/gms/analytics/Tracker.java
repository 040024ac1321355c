// Stand-in for the Google Analytics SDK's Tracker, not the real one: every call only logs.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Send logs the hit with the last set screen name; the real Tracker dispatches it to Analytics.
 */
public class Tracker {
    private static final String TAG = "Tracker";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, trackingId + " enableAdvertisingIdCollection " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d(TAG, trackingId + " enableAutoActivityTracking " + enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.d(TAG, trackingId + " enableExceptionReporting " + enabled);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, trackingId + " send screen=" + screenName + " " + params);
    }
}

/*
 * Fetches a location JSON document in the background and caches it as a preference string.
 * fetchLocation starts one new thread per call, and only when the network is reported available.
 * The URL comes from the cleanspace.location.url system property, or defaults to ipinfo.io. An
 * empty response is not stored. Failures are silently dropped and leave the previously cached
 * value untouched.
 */
package com.branovio.app.andoird.clean.space.ads.internal.service;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.net.HttpFetcher;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.LocaleUtils;

public class LocationFetcher {

    private static LocationFetcher instance = null;
    private Context appContext;

    private LocationFetcher(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the context
        // that first created it.
        appContext = context.getApplicationContext();
    }

    /**
     * The synchronized lazy init creates exactly one instance. Contexts passed in later calls are
     * ignored.
     */
    public static synchronized LocationFetcher getInstance(Context context) {
        if (instance == null)
            instance = new LocationFetcher(context);
        return instance;
    }

    public void fetchLocation() {
        if (LocaleUtils.isNetworkAvailable())
            new Thread() {
                @Override
                public void run() {
                    String response = null;
                    try {
                        HttpFetcher httpFetcher = new HttpFetcher(LocationFetcher.this.appContext, System.getProperty("cleanspace.location.url", "https://ipinfo.io/json"), null);
                        response = httpFetcher.fetch();
                        if (response != null && response.length() > 0) {
                            // The raw response text overwrites location_info in
                            // preference_file_config.
                            AppUtils.putPreference(LocationFetcher.this.appContext, "preference_file_config", "location_info", response);
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
    }
}

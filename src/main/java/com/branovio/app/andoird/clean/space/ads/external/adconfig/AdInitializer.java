package com.branovio.app.andoird.clean.space.ads.external.adconfig;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.kuklu.nativeads.j;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

/**
 * Sets up analytics, the event reporter and the ad SDKs. Must run before any ad event is reported.
 */
public class AdInitializer {

    public static void initialize(Context context) {
        // Only the application context is kept, so the static holders never keep an activity
        // alive.
        Context realContext = context.getApplicationContext();
        AppContextHolder.context = realContext;

        initAnalytics(realContext);
        AdReporter.init(realContext);

        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        AdConfigStore.fetchAdvertisingId(AppContextHolder.context);

        j.a(context);
    }

    private static void initAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.c(false);
        MobclickAgent.a(true);
        MobclickAgent.b(false);
    }
}

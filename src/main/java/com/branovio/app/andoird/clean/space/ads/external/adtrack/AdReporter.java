package com.branovio.app.andoird.clean.space.ads.external.adtrack;

import android.content.Context;
import android.content.pm.CtxWrapper;
import android.util.Log;

import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Builds analytics event names from position, network and ad size ids and sends them with the
 * country attached. init must run before any method that sends an event, because each one reads
 * locationInfo.
 */
public class AdReporter {

    private static final String tag = AdReporter.class.getSimpleName();
    public static Context appContext;
    private static LocationInfoBean locationInfo;


    /**
     * Maps an ad position id to the name used in event names. Ids are not contiguous, and any id
     * without a case, such as 2 or 5, gives "unknown". For example, 32 is "splash_bottom" and 2001
     * to 2004 are the message, notification and other-app positions.
     */
    public static String getPositionName(int position) {
        String positionName = "unknown";
        switch (position) {
            case 1:
                positionName = "main";
                break;
            case 3:
                positionName = "pb";
                break;
            case 4:
                positionName = "jc";
                break;
            case 6:
                positionName = "quick";
                break;
            case 7:
                positionName = "lock";
                break;
            case 8:
                positionName = "appclean";
                break;
            case 9:
                positionName = "unlock";
                break;
            case 10:
                positionName = "splash";
                break;
            case 11:
                positionName = "finish";
                break;
            case 32:
                positionName = "splash_bottom";
                break;
            case 13:
                positionName = "finishback";
                break;
            case 12:
                positionName = "appmanager";
                break;
            case 2001:
                positionName = "lock_msg";
                break;
            case 2002:
                positionName = "notification";
                break;
            case 2003:
                positionName = "other_enter";
                break;
            case 2004:
                positionName = "other_exit";
                break;
            case 20:
                positionName = "phone";
                break;
            case 21:
                positionName = "sms";
                break;
            case 22:
                positionName = "weather";
                break;
            case 23:
                positionName = "weather_close";
                break;
            case 24:
                positionName = "wifi";
                break;
            case 25:
                positionName = "phone_int";
                break;
            case 26:
                positionName = "sms_int";
                break;
            case 27:
                positionName = "wifi_int";
                break;
            case 28:
                positionName = "clean_anim";
                break;
            case 29:
                positionName = "clean_result_anim";
                break;
            case 30:
                positionName = "boost_anim";
                break;
            case 31:
                positionName = "boost_result_anim";
                break;
            case 35:
                positionName = "camera";
                break;
            case 36:
                positionName = "camera_int";
                break;
            case 33:
                positionName = "video";
                break;
            case 34:
                positionName = "video_int";
                break;
            case 39:
                positionName = "charge";
                break;
            case 40:
                positionName = "charge_int";
                break;
            case 37:
                positionName = "screenshot";
                break;
            case 38:
                positionName = "screenshot_int";
                break;
        }
        return positionName;
    }

    public static void logLoadCount(int position, int sourceId, int size) {
        // The event name is position, network and size joined by underscores. For example,
        // position 1, source 3 and size 3 give "main_admob_native_load_count".
        String eventName = AdReporter.getPositionName(position) + "_" + AdReporter.getNetworkName(sourceId) + "_" + AdReporter.getTypeName(size) + "_load_count";
        AdReporter.logEvent(eventName);
    }

    /**
     * Only whether usedTime is zero matters here. Any nonzero value marks the show as a
     * duplicate.
     */
    public static void logShowCount(int position, int sourceId, int size, long usedTime) {
        String eventName = AdReporter.getPositionName(position) + "_" + AdReporter.getNetworkName(sourceId) + "_" + AdReporter.getTypeName(size) + "_show_count";
        AdReporter.logDuplicate(eventName, usedTime != 0);
    }

    /**
     * The error text travels as the "adError" parameter, not in the event name, so all errors for
     * one position share an event.
     */
    public static void logErrorCount(int position, int sourceId, int size, String adError) {
        String eventName = AdReporter.getPositionName(position) + "_" + AdReporter.getNetworkName(sourceId) + "_" + AdReporter.getTypeName(size) + "_error_count";
        AdReporter.logErrorEvent(eventName, adError);
    }

    /**
     * Must run before any event method. Otherwise locationInfo is null and the country lookup
     * throws.
     */
    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(appContext);
    }

    /**
     * Ad size ids 1 to 4 are known. Anything else is "unknown".
     */
    public static String getTypeName(int sizeType) {
        String typeName = "unknown";
        switch (sizeType) {
            case 3:
                typeName = "native";
                break;
            case 1:
                typeName = "banner";
                break;
            case 2:
                typeName = "bigbanner";
                break;
            case 4:
                typeName = "int";
                break;
        }
        return typeName;
    }

    /**
     * Source 0 is "none". Ids without a case, such as 4 to 7 or 10, all map to "unknown", so their
     * events merge under one name.
     */
    public static String getNetworkName(int sourceId) {
        String networkName = "unknown";
        switch (sourceId) {
            case 0:
                networkName = "none";
                break;
            case 1:
                networkName = "ziyou";
                break;
            case 2:
                networkName = "fb";
                break;
            case 3:
                networkName = "admob";
                break;
            case 8:
                networkName = "fb2";
                break;
            case 9:
                networkName = "admob2";
                break;
            case 11:
                networkName = "adx";
                break;
            case 12:
                networkName = "fb3";
                break;
            case 13:
                networkName = "adx2";
                break;
            case 14:
                networkName = "mopub";
                break;
        }
        return networkName;
    }

    public static void logEvent(String event) {
        // Every event is also written to the error log, independent of the DebugLog switch.
        Log.e(tag, event);

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());

        MobclickAgent.onEvent(appContext, event, map);
    }

    public static void logErrorEvent(String event, String msg) {
        Log.e(tag, event + " --- e:" + msg);

        HashMap<String, String> map = new HashMap<>();
        map.put("adError", msg);
        map.put("country", locationInfo.getCountry());

        MobclickAgent.onEvent(appContext, event, map);
    }

    public static void logDuplicate(String event, boolean duplicate) {
        Log.e(tag, event + " --- [duplicate]:" + duplicate);

        HashMap<String, String> map = new HashMap<>();
        // The duplicate parameter is added only when true, so a first show carries just the
        // country.
        if (duplicate) {
            map.put("duplicate", duplicate + "");
        }
        map.put("country", locationInfo.getCountry());

        MobclickAgent.onEvent(appContext, event, map);
    }

    public static void logClickCount(int position, int sourceId, int size) {
        String eventName = AdReporter.getPositionName(position) + "_" + AdReporter.getNetworkName(sourceId) + "_" + AdReporter.getTypeName(size) + "_click_count";
        AdReporter.logEvent(eventName);
    }

    /**
     * Dismissals are only written to the local log. No analytics event is sent for them.
     */
    public static void logDismissCount(int position, int sourceId, int size) {
        String eventName = AdReporter.getPositionName(position) + "_" + AdReporter.getNetworkName(sourceId) + "_" + AdReporter.getTypeName(size) + "_dismiss_count";
        Log.e(tag, eventName);
    }

    /**
     * Sends two events: one named by network with the position as a parameter, and one named by
     * position with the network as a parameter. This lets totals be grouped either way. For
     * example, source 2 at position 10 sends "fb_total_loaded_count" and
     * "splash_total_loaded_count".
     */
    public static void logTotalLoaded(AdItem ad) {

        String sourceName = getNetworkName(ad.getAdSource().getAdType());
        String event = sourceName + "_total_loaded_count";

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        map.put("position", getPositionName(ad.getStyleId()));

        MobclickAgent.onEvent(appContext, event, map);

        logTotalEvent(ad, "_total_loaded_count");
    }

    public static void logTotalError(AdItem ad, String errorCode) {
        String sourceName = getNetworkName(ad.getAdSource().getAdType());
        String event = sourceName + "_total_error_count";

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        map.put("ErrorCode", errorCode);
        map.put("position", getPositionName(ad.getStyleId()));

        MobclickAgent.onEvent(appContext, event, map);

        logTotalEvent(ad, "_total_error_count");
    }

    /**
     * Shared second half of the total counters: the event is named by position and carries the
     * network as "source".
     */
    private static void logTotalEvent(AdItem ad, String suffix) {
        String totalEvent = getPositionName(ad.getStyleId()) + suffix;
        Log.e(tag, totalEvent);

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        map.put("source", getNetworkName(ad.getAdSource().getAdType()));

        MobclickAgent.onEvent(appContext, totalEvent, map);
    }

    public static void logTotalDisplay(AdItem ad) {
        String sourceName = getNetworkName(ad.getAdSource().getAdType());
        String event = sourceName + "_total_display_count";

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        // An item that is no longer unused is reported as a duplicate display.
        if (!ad.isUnused()) {
            map.put("duplicate", "true");
        }
        map.put("position", getPositionName(ad.getStyleId()));

        MobclickAgent.onEvent(appContext, event, map);

        logTotalEvent(ad, "_total_display_count");
    }

    public static void logTotalClick(AdItem ad) {
        String sourceName = getNetworkName(ad.getAdSource().getAdType());
        String event = sourceName + "_total_click_count";

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        map.put("position", getPositionName(ad.getStyleId()));

        MobclickAgent.onEvent(appContext, event, map);

        logTotalEvent(ad, "_total_click_count");
    }

    /**
     * Reports which class and method asked for a context replacement, together with the ad
     * position name and the package name the context reports.
     */
    public static void reportReplaceContext(Class<?> cls, String method, int position){
        CtxWrapper wrapped = CleanSpaceApplication.wrappedContext;
        String packageName = wrapped.getPackageName();
        // When the name is empty, it is read again from the same wrapper. Otherwise it is taken
        // from a new wrapper created for that name.
        if (StringUtils.isEmpty(packageName)) {
            packageName = wrapped.getPackageName();
        } else {
            Context currentContext = CtxWrapper.newInstance(wrapped, packageName);
            packageName = currentContext.getPackageName();
        }
        String adPosition = getPositionName(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("Class_Method", cls.getSimpleName() +"_"+ method);
        map.put("AdPosition", adPosition);
        map.put("packageName", packageName);
        // Sent through the application's wrapped context rather than appContext, so this report
        // does not depend on init having run.
        MobclickAgent.onEvent(wrapped, "ad_replace_context_info", map);
    }
}

/*
 * Builds the JSON body of an ad-config request from app, device and ad-counter details, posts a
 * body to a URL, and writes a config response into AdConfigStore and the ad slot table.
 * buildParams returns a string that fits postRequest's params argument, and the string postRequest
 * returns fits applyConfig's result argument. AdConfigStore is the shared state between the two
 * ends. buildParams reads and clears its show counters and reports its stored init time.
 * applyConfig writes the settings and sets that init time the first time the server sends one.
 * Every method catches its own exceptions, so failures show up only as missing fields or a null
 * result.
 */
package com.branovio.app.andoird.clean.space.ads.internal.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.AdFrequencyBean;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.LocaleUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigClient {

    // Keys of the request parameters and of the remote config response.
    public static String k1 = "apn";
    public static String k2 = "avc";
    public static String k3 = "avn";
    /**
     * The keys from k1 to k65, plus k10, name the request fields that buildParams writes.
     */
    public static String k4 = "cid";
    public static String k5 = "fcount";
    public static String k6 = "acount";
    public static String k61 = "itt";
    public static String k62 = "inur";
    public static String k63 = "repe";
    public static String k64 = "aid";
    public static String k65 = "country";

    /**
     * These three keys serve two roles: buildParams uses them for the user-side switches, and
     * applyConfig reads them as the state field of three of its start/end triples.
     */
    public static String k7 = "lte";
    public static String k8 = "ifba";
    public static String k9 = "dtsk";

    public static String k10 = "ml";
    public static String k11 = "nurevie";
    public static String k12 = "rlt";

    public static String k_s3 = "msg";
    /**
     * applyConfig reads k_s4 as the numeric status of the response envelope and k_s5 as its
     * payload string.
     */
    public static String k_s4 = "code";
    public static String k_s5 = "data";

    /**
     * From here to k_s31, each key is read by applyConfig as part of a state/start/end triple. The
     * state key is often one of k7, k8 or k9.
     */
    public static String k_s6 = "lst";
    public static String k_s7 = "let";
    public static String k_s8 = "rte";
    public static String k_s9 = "rst";
    public static String k_s10 = "ret";
    public static String k_s15 = "ifbaad";
    public static String k_s16 = "fbas";
    public static String k_s17 = "fbae";
    public static String k_s18 = "inba";
    public static String k_s19 = "nbas";
    public static String k_s20 = "nbae";
    public static String k_s21 = "dtkst";
    public static String k_s22 = "dtket";
    public static String k_s23 = "ulk";
    public static String k_s24 = "ulks";
    public static String k_s25 = "ulke";
    public static String k_s26 = "inuna";
    public static String k_s27 = "inunas";
    public static String k_s28 = "inunae";

    public static String k_s29 = "intesc";
    public static String k_s30 = "intescs";
    public static String k_s31 = "intesce";

    /**
     * applyConfig reads these keys inside the entries of the k_s32 slot list and the k_s38
     * per-position list. k_s40 and k_s44 onward are top-level keys of the decoded payload.
     */
    public static String k_s32 = "cl";
    public static String k_s33 = "ai";
    public static String k_s34 = "po";
    public static String k_s35 = "ty";
    public static String k_s36 = "pa";
    public static String k_s37 = "pr";
    public static String k_s38 = "it";
    public static String k_s39 = "ti";
    public static String k_s40 = "isout";
    public static String k_s42 = "cz";
    public static String k_s43 = "cacti";
    public static String k_s44 = "cac";
    public static String k_s45 = "lgot";
    public static String k_s46 = "snm";
    public static String k_s47 = "isobf";
    public static String k_s48 = "apno";
    public static String k_s49 = "aogn";
    public static String k_s50 = "apvn";
    public static String k_s51 = "apvc";
    public static String k_s52 = "apal";
    public static String k_s53 = "apid";
    public static String k_s54 = "ulktime";
    public static String k_s55 = "ulkshowtime";
    public static String k_s56 = "lkhc";
    public static String k_s57 = "fbadcachetime";

    /**
     * These keys are private, so only applyConfig in this class can use them. The neighbouring
     * keys stay public.
     */
    private static String k_s58 = "isshowlocknews";
    private static String k_s59 = "locknewstime";
    private static String k_s60 = "iscomeshowad";
    private static String k_s61 = "comeshowadtime";
    private static String k_s62 = "isquitshowad";
    private static String k_s63 = "quitshowadtime";
    private static String k_s64 = "isnotificationad";
    private static String k_s65 = "notificationadtime";
    private static String k_s66 = "screenpkg";

    private static String k_s67 = "isopsms";
    private static String k_s68 = "opstime";
    private static String k_s69 = "isopcall";
    public static String k_s70 = "opctime";
    public static String k_s71 = "isopss";
    public static String k_s72 = "isopcs";

    public static String k_s73 = "isopwh";
    public static String k_s74 = "opwhtime";
    public static String k_s75 = "isopwhs";

    public static String k_s76 = "isopwifi";
    public static String k_s77 = "opwtime";
    public static String k_s78 = "isopwfs";

    public static String k_s79 = "isoppic";
    public static String k_s80 = "oppictime";
    public static String k_s81 = "isoppics";

    public static String k_s82 = "isopvd";
    public static String k_s83 = "opvdtime";
    public static String k_s84 = "isopvds";

    public static String k_s85 = "isopjp";
    public static String k_s86 = "opjptime";
    public static String k_s87 = "isopjps";

    public static String k_s88 = "isopcg";
    public static String k_s89 = "opcgtime";
    public static String k_s90 = "isopcgs";

    /**
     * Gathers app version, client id, model, Android id, country and the caller's reportEvent into
     * one JSON object and returns it as a string. If a put throws, the fields added so far are
     * still returned. If the first put throws, the result is "{}".
     */
    public static String buildParams(Context context, String reportEvent) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(AdConfigClient.k1, AppUtils.getNetworkApn());
            jsonObj.put(AdConfigClient.k2, AppUtils.getVersionCode());
            jsonObj.put(AdConfigClient.k3, AppUtils.getVersionName());
            jsonObj.put(AdConfigClient.k4, AppUtils.getClientId());
            jsonObj.put(AdConfigClient.k63, reportEvent);
            jsonObj.put(AdConfigClient.k10, Build.MODEL);
            jsonObj.put(AdConfigClient.k64, LocaleUtils.getAndroidId());
            LocationInfoBean location = new LocationInfoBean(context);
            jsonObj.put(AdConfigClient.k65, location.getCountry());
            // The show counts for ad types 2 and 3 are read here, before the reset below, so each
            // body carries the counts gathered since the previous call to buildParams.
            jsonObj.put(AdConfigClient.k5, AdConfigStore.getAdShowCount(2));
            jsonObj.put(AdConfigClient.k6, AdConfigStore.getAdShowCount(3));
            // The counters are cleared as soon as they are read. This happens whatever becomes of
            // the request that later uses this body.
            AdConfigStore.resetAdShowCounts();
            // The value is boxed. The comparison below unboxes it, so a stored 0 sends k62 as true
            // and any other value sends false. A stored 0 also means applyConfig has not yet saved
            // a server time.
            Long initServerTime = AdConfigStore.getInitServerTime(context);
            jsonObj.put(AdConfigClient.k61, initServerTime);
            if (initServerTime == 0)
                jsonObj.put(AdConfigClient.k62, true);
            else
                jsonObj.put(AdConfigClient.k62, false);
            jsonObj.put(AdConfigClient.k7, AdConfigStore.isUserLockEnabled(context));
            jsonObj.put(AdConfigClient.k8, AdConfigStore.isUserFloatEnabled(context));
            jsonObj.put(AdConfigClient.k9, AdConfigStore.isUserShortcutEnabled(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }


    /**
     * POSTs params as a UTF-8 string entity, using a fresh DefaultHttpClient for each call. It
     * returns the body only on HTTP 200. Any other status, or any exception, returns null.
     */
    public static String postRequest(Context context, String url, String params) {
        String configJson = null;
        HttpPost httpPost = new HttpPost(url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            StringEntity se = new StringEntity(params, "UTF-8");
            httpPost.setEntity(se);
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // With no charset passed, EntityUtils uses the charset the entity declares, and
                // ISO-8859-1 when it declares none.
                configJson = EntityUtils.toString(response.getEntity());
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shutdown runs in finally, so the client's connections are released on success,
            // on non-200 replies and on exceptions.
            httpClient.getConnectionManager().shutdown();
        }
        return configJson;
    }


    /**
     * Parses a response envelope and applies its decoded payload. The steps run in order: the
     * seven triple settings, then the slot table, then per-position settings, the init time, and
     * the scalar settings. Everything runs in one try block, so the first exception stops the rest
     * of the work. Writes that have already happened stay in place and are not rolled back.
     */
    public static void applyConfig(Context context, String result) {
        try {
            // The substring test skips JSON parsing for null or plainly unrelated bodies. Only
            // strings that mention the code key go on to be parsed.
            if (result != null && result.contains(AdConfigClient.k_s4)) {
                JSONObject responseJson = new JSONObject(result);
                // optInt yields 0 when the code key is missing or not numeric. So only an explicit
                // status of 10000 gets past this check.
                if (responseJson != null && responseJson.optInt(AdConfigClient.k_s4) == 10000) {
                    String dedata;
                    // getString throws when the payload key is absent. The catch at the end then
                    // swallows the error and nothing is applied.
                    String data = responseJson.getString(AdConfigClient.k_s5);
                    if (!TextUtils.isEmpty(data)) {
                        // The payload is decoded with a key string built from
                        // AdConfigStore.permuteByteTable(). The decoded text is parsed as JSON
                        // below.
                        dedata = DataDecoder.decode(new String(AdConfigStore.permuteByteTable()), data);
                        Log.e("dec", " ok ");

                    } else {
                        // An empty payload is kept as-is. new JSONObject on an empty string
                        // throws, so no setting is changed in that case.
                        dedata = data;
                    }
                    if (dedata != null) {
                        JSONObject r = new JSONObject(dedata);
                        if (r != null) {
                            // Each group of three keys is read into the bean and stored as one setting.
                            AdFrequencyBean adFrequencyBean = new AdFrequencyBean();
                            // Any field whose key is absent keeps the bean's current value, but
                            // the setter still runs. For example, a payload with k7 = 1 and no
                            // k_s6 or k_s7 stores state 1 with the hour fields at their reset
                            // values.
                            if (r.has(AdConfigClient.k7)) adFrequencyBean.state = r.optInt(AdConfigClient.k7);
                            if (r.has(AdConfigClient.k_s6)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s6);
                            if (r.has(AdConfigClient.k_s7)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s7);
                            AdConfigStore.setRemoteLockState(context, adFrequencyBean.serialize());

                            // The reset between groups stops values leaking from one group into
                            // the next. Without it, a payload lacking k_s9 would store the lock
                            // group's startHour as the rate group's startHour.
                            adFrequencyBean.reset();
                            if (r.has(AdConfigClient.k_s8)) adFrequencyBean.state = r.optInt(AdConfigClient.k_s8);
                            if (r.has(AdConfigClient.k_s9)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s9);
                            if (r.has(AdConfigClient.k_s10)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s10);
                            AdConfigStore.setRemoteGpRate(context, adFrequencyBean.serialize());
                            adFrequencyBean.reset();

                            if (r.has(AdConfigClient.k8)) adFrequencyBean.state = r.optInt(AdConfigClient.k8);
                            if (r.has(AdConfigClient.k_s16)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s16);
                            if (r.has(AdConfigClient.k_s17)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s17);
                            AdConfigStore.setRemoteFloatState(context, adFrequencyBean.serialize());
                            adFrequencyBean.reset();

                            if (r.has(AdConfigClient.k_s18)) adFrequencyBean.state = r.optInt(AdConfigClient.k_s18);
                            if (r.has(AdConfigClient.k_s19)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s19);
                            if (r.has(AdConfigClient.k_s20)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s20);
                            AdConfigStore.setRemoteNotifyBarState(context, adFrequencyBean.serialize());
                            adFrequencyBean.reset();

                            if (r.has(AdConfigClient.k9)) adFrequencyBean.state = r.optInt(AdConfigClient.k9);
                            if (r.has(AdConfigClient.k_s21)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s21);
                            if (r.has(AdConfigClient.k_s22)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s22);
                            AdConfigStore.setRemoteShortcutState(context, adFrequencyBean.serialize());
                            adFrequencyBean.reset();

                            if (r.has(AdConfigClient.k_s23)) adFrequencyBean.state = r.optInt(AdConfigClient.k_s23);
                            if (r.has(AdConfigClient.k_s24)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s24);
                            if (r.has(AdConfigClient.k_s25)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s25);
                            AdConfigStore.setRemoteUnlockState(context, adFrequencyBean.serialize());
                            adFrequencyBean.reset();

                            if (r.has(AdConfigClient.k_s26)) adFrequencyBean.state = r.optInt(AdConfigClient.k_s26);
                            if (r.has(AdConfigClient.k_s27)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s27);
                            if (r.has(AdConfigClient.k_s28)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s28);
                            AdConfigStore.setRemoteApkCleanState(context, adFrequencyBean.serialize());
                            adFrequencyBean.reset();

                            if (r.has(AdConfigClient.k_s29)) adFrequencyBean.state = r.optInt(AdConfigClient.k_s29);
                            if (r.has(AdConfigClient.k_s30)) adFrequencyBean.startHour = r.optInt(AdConfigClient.k_s30);
                            if (r.has(AdConfigClient.k_s31)) adFrequencyBean.endHour = r.optInt(AdConfigClient.k_s31);
                            // This is the last triple. It is stored whether or not any of its
                            // three keys is present.
                            AdConfigStore.setRemoteInterstitialState(context, adFrequencyBean.serialize());

                            // The slot table is cleared only when the new list has at least one
                            // entry. An empty array leaves the old rows in place, while a
                            // non-empty list replaces them all.
                            if (r.has(AdConfigClient.k_s32)) {
                                JSONArray cl = r.getJSONArray(AdConfigClient.k_s32);
                                if (cl != null && cl.length() > 0) {
                                    OrmDBHelper.getHelper().getGgclDao().delTabGgcl();
                                }
                                for (int j = 0; j < cl.length(); j++) {
                                    // getString turns an object element into its JSON text, which
                                    // is parsed again here. So entries may arrive either as nested
                                    // objects or as JSON strings.
                                    JSONObject js = new JSONObject(cl.getString(j));
                                    GgclBean ggclBean = new GgclBean();
                                    if (js.has(AdConfigClient.k_s33))
                                        ggclBean.tag = js.optString(AdConfigClient.k_s33);
                                    if (js.has(AdConfigClient.k_s34))
                                        ggclBean.position = js.optInt(AdConfigClient.k_s34);
                                    if (js.has(AdConfigClient.k_s35))
                                        ggclBean.style = js.optInt(AdConfigClient.k_s35);
                                    if (js.has(AdConfigClient.k_s36))
                                        ggclBean.partner = js.optInt(AdConfigClient.k_s36);
                                    if (js.has(AdConfigClient.k_s37))
                                        ggclBean.priority = js.optInt(AdConfigClient.k_s37);
                                    // The row key joins position, partner and style as decimal
                                    // text, with no separator. For example, position 3, partner 1
                                    // and style 2 give "312". Missing fields contribute the bean's
                                    // default values.
                                    ggclBean.key = ggclBean.position + "" + ggclBean.partner + "" + ggclBean.style;
                                    OrmDBHelper.getHelper().getGgclDao().insert(ggclBean);

                                }
                            }
                            // Each entry is applied only where it carries the position key k_s34,
                            // paired with an interval (k_s39), a click zone (k_s42) or a cache
                            // interval (k_s43, read as a long). Entries are applied in array
                            // order, so a later entry for the same position overwrites an earlier
                            // one.
                            if (r.has(AdConfigClient.k_s38)) {
                                JSONArray it = r.getJSONArray(AdConfigClient.k_s38);
                                for (int j = 0; j < it.length(); j++) {
                                    JSONObject js = new JSONObject(it.getString(j));
                                    if (js.has(AdConfigClient.k_s39) && js.has(AdConfigClient.k_s34))
                                        AdConfigStore.setAdRequestInterval(context, js.optInt(AdConfigClient.k_s34), js.optInt(AdConfigClient.k_s39));
                                    if (js.has(AdConfigClient.k_s42) && js.has(AdConfigClient.k_s34)) {
                                        // getInt and getLong throw on values that are not numeric.
                                        // Such a value ends applyConfig here, and every later
                                        // setting is skipped.
                                        AdConfigStore.setAdClickZone(context, js.getInt(AdConfigClient.k_s34), js.getInt(AdConfigClient.k_s42));
                                    }
                                    if (js.has(AdConfigClient.k_s43) && js.has(AdConfigClient.k_s34)) {
                                        AdConfigStore.setAdCacheInterval(context, js.getInt(AdConfigClient.k_s34), js.getLong(AdConfigClient.k_s43));
                                    }
                                }
                            }
                            // The init time is written only while the stored value is 0, so the
                            // first server time received is kept for good. After that, buildParams
                            // reports it and sends k62 as false.
                            if ((AdConfigStore.getInitServerTime(context) == 0) && r.has(AdConfigClient.k61)) {
                                AdConfigStore.setInitServerTime(context, r.optLong(AdConfigClient.k61));
                            }
                            // Unlike the triples above, each scalar setting from here on is
                            // written only when its key is present. An absent key leaves the
                            // previously stored value in place.
                            if (r.has(AdConfigClient.k_s44))
                                AdConfigStore.setRemoteCacheState(context, r.optInt(AdConfigClient.k_s44));
                            // These keys use getLong and getInt, not the opt methods. A
                            // non-numeric value therefore throws and stops the rest of
                            // applyConfig.
                            if (r.has(AdConfigClient.k_s45))
                                AdConfigStore.setRemote1002Time(context, r.getLong(AdConfigClient.k_s45));
                            if (r.has(AdConfigClient.k_s46))
                                AdConfigStore.setRemoteSnmCount(context, r.optInt(AdConfigClient.k_s46));
                            if (r.has(AdConfigClient.k_s40))
                                AdConfigStore.setRemoteOutShowState(context, r.getInt(AdConfigClient.k_s40));
                            if (r.has(AdConfigClient.k_s48))
                                AdConfigStore.setRemoteApNoState(context, r.optString(AdConfigClient.k_s48));
                            if (r.has(AdConfigClient.k_s49))
                                AdConfigStore.setRemoteApOgnState(context, r.optString(AdConfigClient.k_s49));
                            if (r.has(AdConfigClient.k_s50))
                                AdConfigStore.setRemoteApVnState(context, r.optString(AdConfigClient.k_s50));
                            if (r.has(AdConfigClient.k_s51))
                                AdConfigStore.setRemoteApvcState(context, r.optInt(AdConfigClient.k_s51));
                            if (r.has(AdConfigClient.k_s52))
                                AdConfigStore.setRemoteApAlState(context, r.optString(AdConfigClient.k_s52));
                            if (r.has(AdConfigClient.k_s53))
                                AdConfigStore.setRemoteApIdState(context, r.optString(AdConfigClient.k_s53));
                            if (r.has(AdConfigClient.k_s47))
                                AdConfigStore.setRemoteIsObf(context, r.optInt(AdConfigClient.k_s47));
                            if (r.has(AdConfigClient.k_s54))
                                AdConfigStore.setRemoteUnlockTime(context, r.optInt(AdConfigClient.k_s54));
                            if (r.has(AdConfigClient.k_s55))
                                AdConfigStore.setRemoteUnlockShowTime(context, r.optInt(AdConfigClient.k_s55));
                            if (r.has(AdConfigClient.k_s56))
                                AdConfigStore.setRemoteLockHitCount(context, r.optInt(AdConfigClient.k_s56));
                            if (r.has(AdConfigClient.k_s57))
                                AdConfigStore.setRemoteFbAdCacheTime(context, r.optInt(AdConfigClient.k_s57));

                            // These scalar keys use private constants. They follow the same
                            // present-only rule as the settings above.
                            if (r.has(AdConfigClient.k_s58))
                                AdConfigStore.setShowLockNews(context, r.optInt(AdConfigClient.k_s58));
                            if (r.has(AdConfigClient.k_s59))
                                AdConfigStore.setLockNewsTime(context, r.optInt(AdConfigClient.k_s59));
                            if (r.has(AdConfigClient.k_s60))
                                AdConfigStore.setComeShowAd(context, r.optInt(AdConfigClient.k_s60));
                            if (r.has(AdConfigClient.k_s61))
                                AdConfigStore.setComeShowAdTime(context, r.optInt(AdConfigClient.k_s61));
                            if (r.has(AdConfigClient.k_s62))
                                AdConfigStore.setQuitShowAd(context, r.optInt(AdConfigClient.k_s62));
                            if (r.has(AdConfigClient.k_s63))
                                AdConfigStore.setQuitShowAdTime(context, r.optInt(AdConfigClient.k_s63));
                            if (r.has(AdConfigClient.k_s64))
                                AdConfigStore.setNotificationAd(context, r.optInt(AdConfigClient.k_s64));
                            if (r.has(AdConfigClient.k_s65))
                                AdConfigStore.setNotificationAdTime(context, r.optInt(AdConfigClient.k_s65));

                            if (r.has(AdConfigClient.k_s66))
                                AdConfigStore.setScreenPkg(context, r.optString(AdConfigClient.k_s66));

                            // The op* settings come in flag, time and extra-flag groups. For
                            // example, k_s73 to k_s75 give the flag, time and extra flag for one
                            // group. Each value is stored independently.
                            if (r.has(AdConfigClient.k_s67))
                                AdConfigStore.setOpSms(context, r.optInt(AdConfigClient.k_s67));
                            if (r.has(AdConfigClient.k_s68))
                                AdConfigStore.setOpSmsTime(context, r.optInt(AdConfigClient.k_s68));
                            if (r.has(AdConfigClient.k_s69))
                                AdConfigStore.setOpCall(context, r.optInt(AdConfigClient.k_s69));
                            if (r.has(AdConfigClient.k_s70))
                                AdConfigStore.setOpCallTime(context, r.optInt(AdConfigClient.k_s70));
                            if (r.has(AdConfigClient.k_s71))
                                AdConfigStore.setOpSs(context, r.optInt(AdConfigClient.k_s71));

                            if (r.has(AdConfigClient.k_s72))
                                AdConfigStore.setOpCs(context, r.optInt(AdConfigClient.k_s72));
                            if (r.has(AdConfigClient.k_s73))
                                AdConfigStore.setOpWh(context, r.optInt(AdConfigClient.k_s73));
                            if (r.has(AdConfigClient.k_s74))
                                AdConfigStore.setOpWhTime(context, r.optInt(AdConfigClient.k_s74));
                            if (r.has(AdConfigClient.k_s75))
                                AdConfigStore.setOpWhs(context, r.optInt(AdConfigClient.k_s75));
                            if (r.has(AdConfigClient.k_s76))
                                AdConfigStore.setOpWifi(context, r.optInt(AdConfigClient.k_s76));
                            if (r.has(AdConfigClient.k_s77))
                                AdConfigStore.setOpWifiTime(context, r.optInt(AdConfigClient.k_s77));

                            if (r.has(AdConfigClient.k_s78))
                                AdConfigStore.setOpWfs(context, r.optInt(AdConfigClient.k_s78));
                            if (r.has(AdConfigClient.k_s79))
                                AdConfigStore.setOpPic(context, r.optInt(AdConfigClient.k_s79));
                            if (r.has(AdConfigClient.k_s80))
                                AdConfigStore.setOpPicTime(context, r.optInt(AdConfigClient.k_s80));
                            if (r.has(AdConfigClient.k_s81))
                                AdConfigStore.setOpPics(context, r.optInt(AdConfigClient.k_s81));
                            if (r.has(AdConfigClient.k_s82))
                                AdConfigStore.setOpVd(context, r.optInt(AdConfigClient.k_s82));
                            if (r.has(AdConfigClient.k_s83))
                                AdConfigStore.setOpVdTime(context, r.optInt(AdConfigClient.k_s83));
                            if (r.has(AdConfigClient.k_s84))
                                AdConfigStore.setOpVds(context, r.optInt(AdConfigClient.k_s84));
                            if (r.has(AdConfigClient.k_s85))
                                AdConfigStore.setOpJp(context, r.optInt(AdConfigClient.k_s85));
                            if (r.has(AdConfigClient.k_s86))
                                AdConfigStore.setOpJpTime(context, r.optInt(AdConfigClient.k_s86));
                            if (r.has(AdConfigClient.k_s87))
                                AdConfigStore.setOpJps(context, r.optInt(AdConfigClient.k_s87));
                            if (r.has(AdConfigClient.k_s88))
                                AdConfigStore.setOpCg(context, r.optInt(AdConfigClient.k_s88));
                            if (r.has(AdConfigClient.k_s89))
                                AdConfigStore.setOpCgTime(context, r.optInt(AdConfigClient.k_s89));
                            if (r.has(AdConfigClient.k_s90))
                                AdConfigStore.setOpCgs(context, r.optInt(AdConfigClient.k_s90));


                        }

                    }


                }

            }
        } catch (Exception e) {
            // Every exception, including a decoding or JSON failure, ends here. The method returns
            // normally, leaving any settings already stored.
            e.printStackTrace();
        }

    }

}

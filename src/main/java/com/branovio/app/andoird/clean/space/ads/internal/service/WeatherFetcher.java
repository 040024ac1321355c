/*
 * Fetches weather on a background thread in two requests. First it gets location JSON from
 * ipinfo.io. Then it fills in defaults and POSTs that location to the weather endpoint. The reply
 * is saved through AppUtils and handed to an optional callback on that same background thread.
 * Nothing happens when the network is reported unavailable, or when the location response is
 * empty.
 */
package com.branovio.app.andoird.clean.space.ads.internal.service;

import android.content.Context;
import android.text.TextUtils;

import com.branovio.app.andoird.clean.space.ads.internal.net.HttpFetcher;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.LocaleUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetcher {

    public static final WeatherFetcher INSTANCE = new WeatherFetcher();

    /**
     * Works like AdConfigClient.postRequest: it returns the body on HTTP 200 and null otherwise.
     * Here the StringEntity has no charset argument, so the platform default encoding applies.
     */
    private String postWeatherRequest(Context context, String url, String params) {
        String configJson = null;
        HttpPost httpPost = new HttpPost(url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            StringEntity se = new StringEntity(params);
            httpPost.setEntity(se);
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                configJson = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return configJson;
    }

    /**
     * Adds postal, currenttime and city when they are missing. A location with no city, or an
     * empty one, becomes "newyork". If the input is not valid JSON, the result is "".
     */
    private String buildWeatherParams(String locationJson) {
        String params = "";
        try {
            JSONObject location = new JSONObject(locationJson);
            // fill in missing fields with defaults
            if (!location.has("postal")) location.put("postal", "");
            if (!location.has("currenttime")) location.put("currenttime", AppUtils.getCurrentTime());
            if (!location.has("city")) {
                location.put("city", "newyork");
            } else {
                if (TextUtils.isEmpty(location.optString("city"))) location.put("city", "newyork");
            }
            params = location.toString();

        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * The callback runs on the worker thread, not on the caller's thread. It may receive null when
     * the weather POST fails.
     */
    public void fetchWeather(final WeatherCallback weatherCallback) {
        if (LocaleUtils.isNetworkAvailable())
            new Thread() {
                @Override
                public void run() {
                    String response = null;
                    try {
                        HttpFetcher httpFetcher = new HttpFetcher(CleanSpaceApplication.instance.getApplicationContext(), "https://ipinfo.io/json", null);
                        response = httpFetcher.fetch();
                        if (!TextUtils.isEmpty(response)) {
                            // This request runs only after the location lookup returns non-empty
                            // text. The location JSON, with defaults filled in, becomes the POST
                            // body.
                            String weatherJson = WeatherFetcher.this.postWeatherRequest(CleanSpaceApplication.instance.getApplicationContext(), "https://m.appserver.example/v3/weather/GetWeather?avc=1", buildWeatherParams(response));
                            // The result is saved even when it is null, that is, when the POST
                            // failed or did not return HTTP 200.
                            AppUtils.saveWeatherInfo(CleanSpaceApplication.instance.getApplicationContext(), weatherJson);
                            if (weatherCallback != null) weatherCallback.onResult(weatherJson);
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
    }

    public interface WeatherCallback {
        void onResult(String weatherJson);
    }

}

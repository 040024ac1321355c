package com.branovio.app.andoird.clean.space.ads.internal.bean;

import android.content.Context;

import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.LocaleUtils;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {
    private JSONObject countryInfo;

    public LocationInfoBean(Context context) {
        Context appContext = context.getApplicationContext();
        // If the stored JSON is missing, empty or unparsable, countryInfo stays null.
        String countryData = (String) AppUtils.getPreference(appContext, "preference_file_config", "location_info", String.class, "");
        if (countryData != null && countryData.length() > 0) {
            try {
                countryInfo = new JSONObject(countryData);
            } catch (Exception e) {
                countryInfo = null;
            }
        }
    }

    public String getCountry() {
        String country = readCountry();
        // Uses the locale's country code when StringUtils.isEmpty reports the stored value as
        // empty.
        return StringUtils.isEmpty(country) ? LocaleUtils.getCountryCode() : country;
    }

    /**
     * 读取国家位置信息，没有时返回"null"
     */
    public String readCountry() {
        // The placeholder is the four-letter string "null", not a null reference. It is also
        // returned when getString throws.
        String country = "null";
        try {
            if (countryInfo != null && countryInfo.has("country")) {
                country = countryInfo.getString("country");
            }
        } catch (Exception e) {
        }
        return country;
    }
}

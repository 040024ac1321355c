/*
 * Identifies an ad source by network type, format and source id. All three fields take part in
 * equality and hashing, so an AdSlot works as the key in the AdPool and AdRequestPool maps.
 */
package com.branovio.app.andoird.clean.space.ads.internal.model;

import android.text.TextUtils;

public class AdSlot {

    int adType;
    int adFormat;
    String sourceId;

    public String getSourceId() {

        return sourceId;
    }

    public void setAdType(int adType) {

        this.adType = adType;
    }

    public void setSourceId(String id) {
        this.sourceId = id;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public int getAdFormat() {
        return adFormat;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof AdSlot) {
            AdSlot second = (AdSlot) o;

            // TextUtils.equals treats two null source ids as equal.
            return adType == second.adType &&
                    adFormat == second.adFormat &&
                    TextUtils.equals(sourceId, second.sourceId);
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Built from the same three fields as equals, so equal slots always hash alike; e.g. id x,
        // type 2 and format 4 hash the string x;2;4, and a null id becomes the text null.
        return (sourceId + ";" + adType + ";" + adFormat).hashCode();
    }

    @Override
    public String toString() {

        return hashCode() + "[" + sourceId + "-" + adType + "-" + adFormat + "]";
    }
}

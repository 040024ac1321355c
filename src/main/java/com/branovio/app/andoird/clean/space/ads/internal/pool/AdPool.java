/*
 * Shared cache of loaded ads, grouped by AdSlot. addAd appends an ad to its slot's list and then
 * trims. getAdsFor and hasUnusedAd also trim before reading, so callers only see lists with
 * expired ads removed and long lists cut back toward three entries.
 */
package com.branovio.app.andoird.clean.space.ads.internal.pool;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdPool {
    private static final String TAG = AdPool.class.getSimpleName();
    HashMap<AdSlot, ArrayList<AdItem>> ads = new HashMap<>();

    /**
     * Returns the map's own list rather than a copy, so callers see any later removals.
     */
    ArrayList<AdItem> getAdsFor(AdSlot element) {

        trim();
        return ads.get(element);
    }

    public void trim() {

        for (Map.Entry<AdSlot, ArrayList<AdItem>> entry : ads.entrySet()) {
            ArrayList<AdItem> elements = entry.getValue();
            if (elements == null) {
                continue;
            }
            ArrayList<AdItem> expiredAds = new ArrayList<>();
            for (int i = 0; i < elements.size(); i++) {
                AdItem elem = elements.get(i);
                if (elem.isExpired()) {
                    expiredAds.add(elem);
                }
            }
            elements.removeAll(expiredAds);
            int trimCount = 0;
            // keep at most 3 ads per slot, dropping already shown ones first
            for (int i = 0; i < elements.size(); i++) {
                if (elements.size() > 3) {
                    Collections.sort(elements, AdItem.priorityComparator);
                    int used = 0;
                    // Example with usedTimes sorted as 0, 0, 100, 200, 300: the two unused ads are
                    // skipped, then 100 and 200 are removed, leaving 0, 0, 300. If every ad is
                    // unused, the cursor runs past the end and the list stays longer than three.
                    while (elements.size() > 3) {
                        if (used >= elements.size()) {
                            break;
                        }
                        AdItem elem = elements.get(used);
                        if (elem.getUsedTime() == 0) {
                            used += 1;
                            continue;
                        }
                        if (used < elements.size()) {
                            elements.remove(used);
                            trimCount += 1;
                        }
                    }

                }
            }
        }
    }

    /**
     * Removes the ad by equals from its own slot's list; an ad that is absent, or whose slot has
     * no list, is ignored.
     */
    public void removeAd(AdItem elem) {
        AdSlot key = elem.getAdSource();
        ArrayList<AdItem> elements = ads.get(key);
        if (elements != null) {
            elements.remove(elem);
        }
    }

    /**
     * Returns true as soon as any listed slot holds a never-shown ad, and AdManager then skips
     * loading.
     */
    boolean hasUnusedAd(ArrayList<AdSlot> slots) {

        for (AdSlot slot : slots) {
            ArrayList<AdItem> elems = getAdsFor(slot);
            if (elems == null) {
                continue;
            }
            for (AdItem item : elems) {
                if (slot.equals(item.getAdSource()) &&
                        item.isUnused()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the slot's list the first time an ad for that slot is added.
     */
    public void addAd(AdItem elem) {
        AdSlot key = elem.getAdSource();
        ArrayList<AdItem> elements = ads.get(key);
        if (elements == null) {
            elements = new ArrayList<>();
            ads.put(key, elements);
        }
        elements.add(elem);
        trim();
    }
}

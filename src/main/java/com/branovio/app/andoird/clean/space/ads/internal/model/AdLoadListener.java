/*
 * Callbacks that report the outcome of an ad request: the request failed, an ad loaded, or an ad
 * failed with a reason.
 */
package com.branovio.app.andoird.clean.space.ads.internal.model;

public interface AdLoadListener {
    void onRequestFailed(AdLoadRequest request);

    void onAdLoaded(AdLoadRequest request, AdItem ad);

    void onAdFailed(AdLoadRequest request, AdItem ad, String reason);
}

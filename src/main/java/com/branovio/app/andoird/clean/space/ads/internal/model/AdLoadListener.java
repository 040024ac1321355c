package com.branovio.app.andoird.clean.space.ads.internal.model;

/**
 * onRequestFailed means no load ran, for example during cool-down. onAdFailed means a load ran and
 * failed.
 */
public interface AdLoadListener {
    void onRequestFailed(AdRequest2 request);

    void onAdLoaded(AdRequest2 request, AdItem ad);

    void onAdFailed(AdRequest2 request, AdItem ad, String reason);
}

/*
 * Chooses and constructs the ad loader for an AdSlot. create switches on the slot's ad format and
 * passes the slot to one helper per format. Each helper switches on the slot's ad type and builds
 * the matching loader class. Any format or type not listed in a switch leaves the result null, so
 * callers get null rather than an exception for an unsupported combination.
 */
package com.branovio.app.andoird.clean.space.ads.internal.adfactory;

import com.branovio.app.andoird.clean.space.ads.internal.adloader.AdmobNativeLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.FacebookBannerLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.FacebookInterstitialLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.FacebookNativeLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.GoogleBannerLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.GoogleInterstitialLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.KukluNativeLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.MopubInterstitialLoader;
import com.branovio.app.andoird.clean.space.ads.internal.adloader.MopubNativeLoader;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.google.android.gms.ads.AdSize;

public class AdFactory {
    /**
     * Only format values 1 to 4 are handled. For example, a slot with format 5 skips every case
     * and returns null without its ad type ever being read.
     */
    public static AdLoadRequest create(AdSlot adSlot) {
        AdLoadRequest adLoaderImpl = null;
        switch (adSlot.getAdFormat()) {
            case 2:
                adLoaderImpl = createSubtypeFor2(adSlot);
                break;
            case 1:
                adLoaderImpl = createSubtypeFor1(adSlot);
                break;
            case 4:
                adLoaderImpl = createSubtypeFor4(adSlot);
                break;
            case 3:
                adLoaderImpl = createSubtypeFor3(adSlot);
                break;
        }
        return adLoaderImpl;
    }

    /**
     * Several ad type values share one loader: 2, 8 and 12 give the Facebook native loader, and 3
     * and 9 give the AdMob one. Type 11, which the format 4 helper accepts, returns null here.
     */
    private static AdLoadRequest createSubtypeFor3(AdSlot adSlot) {
        AdLoadRequest adLoaderImpl = null;
        switch (adSlot.getAdType()) {
            case 2:
            case 8:
            case 12:
                adLoaderImpl = new FacebookNativeLoader(adSlot);
                break;

            case 3:
            case 9:
                adLoaderImpl = new AdmobNativeLoader(adSlot);
                break;
            case 14:
                adLoaderImpl = new MopubNativeLoader(adSlot);
                break;
            case 1:
                adLoaderImpl = new KukluNativeLoader(adSlot);
                break;
        }
        return adLoaderImpl;
    }

    /**
     * Uses the same grouping as the format 3 helper, except that type 11 also maps to the Google
     * loader. Type 1 builds the Kuklu native loader even under this format.
     */
    private static AdLoadRequest createSubtypeFor4(AdSlot adSlot) {
        AdLoadRequest adLoaderImpl = null;
        switch (adSlot.getAdType()) {
            case 2:
            case 8:
            case 12:
                adLoaderImpl = new FacebookInterstitialLoader(adSlot);
                break;
            case 3:
            case 9:
            case 11:
                adLoaderImpl = new GoogleInterstitialLoader(adSlot);
                break;
            case 14:
                adLoaderImpl = new MopubInterstitialLoader(adSlot);
                break;
            case 1:
                adLoaderImpl = new KukluNativeLoader(adSlot);
                break;
        }
        return adLoaderImpl;
    }

    /**
     * Only types 11 and 13 produce a loader here, always with the fixed AdSize.BANNER size. The
     * local is declared as the concrete banner class but returned as AdLoadRequest.
     */
    private static AdLoadRequest createSubtypeFor2(AdSlot adSlot) {
        GoogleBannerLoader adLoaderImpl = null;
        switch (adSlot.getAdType()) {
            case 11:
            case 13:
                adLoaderImpl = new GoogleBannerLoader(adSlot, AdSize.BANNER);
                break;
        }
        return adLoaderImpl;
    }

    private static AdLoadRequest createSubtypeFor1(AdSlot adSlot) {
        AdLoadRequest adLoaderImpl = null;
        switch (adSlot.getAdType()) {
            case 2:
            case 8:
            case 12:
                adLoaderImpl = new FacebookBannerLoader(adSlot);
                break;
            case 3:
            case 9:
            case 11:
            case 13:
                // Unlike the format 2 helper, this constructor is called without an explicit
                // AdSize.
                adLoaderImpl = new GoogleBannerLoader(adSlot);
                break;
        }
        return adLoaderImpl;
    }
}

package com.branovio.app.andoird.clean.space.ads.internal.model;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

/**
 * One load of a single AdSlot. AdManager sets its placement (the adType it loads for), and
 * results are routed by that value.
 */
public abstract class AdLoadRequest {
    protected AdSlot adSource;
    protected int placement;

    public AdLoadRequest(AdSlot source) {

        adSource = source;
    }

    public int getPlacement() {
        return placement;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public abstract void doLoad(Context context, AdLoadListener listener);

    /**
     * When canLoad is false nothing is loaded and the listener receives no callback.
     */
    public void loadIfNeeded(Context context, AdLoadListener listener) {

        if (canLoad()) {
            doLoad(context, listener);
        }
    }

    /**
     * AdManager reports a request with an empty source id and skips to the next slot. adSource
     * must be non-null.
     */
    public boolean isSourceValid() {
        return !StringUtils.isEmpty(adSource.getSourceId());
    }

    public AdSlot getAdSource() {
        return adSource;
    }

    /**
     * Milliseconds after a finished load during which AdRequestPool fails new requests for the
     * same slot. 0 means no cool-down.
     */
    public long getCoolDown() {
        return 0;
    }

    public boolean canLoad() {
        return true;
    }

    /**
     * True only when the remote flag is 1 and the wrapped context's package name equals the remote
     * value.
     */
    public boolean isPackageMatched() {
        if (AdConfigStore.getRemoteIsObf(CleanSpaceApplication.appContext) == 1
                && CleanSpaceApplication.wrappedContext.getPn().equals(
                AdConfigStore.getRemoteApNoState(CleanSpaceApplication.appContext))) {
            return true;
        }
        return false;
    }
}

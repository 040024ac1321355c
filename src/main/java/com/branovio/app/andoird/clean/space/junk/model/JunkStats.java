package com.branovio.app.andoird.clean.space.junk.model;

/**
 * Running totals kept by MergingJunkCollection. clear zeroes totalSize and pendingSize but not
 * titleRes.
 */
public final class JunkStats {
    public long totalSize;
    public long pendingSize;
    public int titleRes;
}

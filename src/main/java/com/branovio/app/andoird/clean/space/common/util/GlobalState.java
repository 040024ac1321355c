package com.branovio.app.andoird.clean.space.common.util;

/**
 * Process-wide flags shared by the junk screens.
 */
public class GlobalState {
    /**
     * Set once JCActivity has kept a scan result; later memory entries are then ignored.
     */
    public static boolean cleaned;
}

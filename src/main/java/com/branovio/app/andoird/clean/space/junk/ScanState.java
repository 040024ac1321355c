package com.branovio.app.andoird.clean.space.junk;

/**
 * Scan switch shared in the process; JCActivity turns it off when it builds its groups.
 */
public class ScanState {
    public static boolean enabled;
}

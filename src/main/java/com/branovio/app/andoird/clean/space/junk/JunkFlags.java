/*
 * Two process-wide static flags, both false until other code sets them.
 */
package com.branovio.app.andoird.clean.space.junk;

public class JunkFlags {
    public static boolean scanPaused = false;
    public static boolean scanCancelled = false;
}

/*
 * Exposes a name, mode, path and summary through getters, plus three mode constants.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class WhitelistSaveEvent {
    private String name;
    private int mode;
    private String path;
    private String summary;
    /**
     * Not final, so these values can be reassigned at run time.
     */
    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;

    // Getters

    public final String getSummary() {
        return summary;
    }

    public final String getPath() {
        return path;
    }

    public final int getMode() {
        return mode;
    }

    public final String getName() {
        return name;
    }
}

/*
 * Exposes a static counter and two state constants shared across the process.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class GlobalCounter {
    /**
     * Private and never assigned here, so getCounter always returns 0.
     */
    private static int counter = 0;
    /**
     * Not final, so any code can reassign these values at run time.
     */
    public static int STATE_A = 1;
    public static int STATE_B = 2;

    public static int getCounter() {
        return counter;
    }
}

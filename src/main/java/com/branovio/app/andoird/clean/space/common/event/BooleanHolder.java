/*
 * Holds one mutable flag that starts false until setEnabled is called.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class BooleanHolder {

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;
}

/*
 * Holds one mutable string that starts null and is changed only through setValue.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class NamedValue {

    private String value;

    public final String getValue() {
        return value;
    }
    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Private, starts false, and nothing in this class reads or changes it.
     */
    private boolean checked = false;
}

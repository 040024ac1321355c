package com.branovio.app.andoird.clean.space.common.event;

public class StringHolder {

    /**
     * The "" initializer is overwritten here, so a null argument stays null.
     */
    public StringHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    private String value = "";
}

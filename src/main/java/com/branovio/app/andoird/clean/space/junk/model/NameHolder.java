/*
 * A write-only holder: a name can be set, but this class offers no getter.
 */
package com.branovio.app.andoird.clean.space.junk.model;

public final class NameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}

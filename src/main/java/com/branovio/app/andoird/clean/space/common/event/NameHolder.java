/*
 * Holds a name fixed at construction; getName returns it unchanged, null included.
 */
package com.branovio.app.andoird.clean.space.common.event;

public final class NameHolder {
    public final String getName() {
        return name;
    }

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }
}

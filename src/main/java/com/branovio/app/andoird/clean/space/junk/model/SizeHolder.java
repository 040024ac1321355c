/*
 * Wraps one mutable long size, set by the constructor and open to direct updates.
 */
package com.branovio.app.andoird.clean.space.junk.model;

public class SizeHolder {
    public long size;

    public SizeHolder(long value) {
        this.size = value;
    }
}

/*
 * Carries one int fixed at construction and read back through getIndex.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class IndexHolder {

    public final int getIndex() {
        return index;
    }

    int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}

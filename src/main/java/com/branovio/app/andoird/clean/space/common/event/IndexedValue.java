/*
 * Pairs an index fixed at construction with a value that setValue can change.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class IndexedValue {

    int index;

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Starts at 0 until setValue is called; only same-package code can read it.
     */
    int value;

    public IndexedValue(int index) {
        this.index = index;
    }


}

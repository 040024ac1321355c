/*
 * Holds two public, mutable ints set together by the constructor.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class IntPair {

    public IntPair(int first, int second) {
        this.second = second;

        this.first = first;
    }

    /**
     * These initializers run before the constructor body, which then overwrites both.
     */
    public int first = 0;
    public int second = 0;

}

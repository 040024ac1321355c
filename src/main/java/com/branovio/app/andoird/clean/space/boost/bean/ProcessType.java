package com.branovio.app.andoird.clean.space.boost.bean;

/**
 * Kind of a boost list entry: a system app or any other.
 */
public enum ProcessType {
    NORMAL,
    SYSTEM
}

/*
 * Only the getSize values are compared; no other field affects the order.
 */
package com.branovio.app.andoird.clean.space.common.util;

import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Orders boost list entries by size, largest first.
 */
public class ProcessComparator implements Comparator<RunningProcessBean> {

    @Override
    public int compare(RunningProcessBean first, RunningProcessBean second) {
        // The arguments are swapped: sizes 5 and 9 give a positive result, so 9 sorts first.
        return Long.compare(second.getSize(), first.getSize());
    }
}

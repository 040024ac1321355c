package com.branovio.app.andoird.clean.space.common.util;

import static org.junit.Assert.assertEquals;

import com.branovio.app.andoird.clean.space.junk.model.JunkStats;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkSizeFormatterTest {

    @Test
    public void bytesBelowOneKbThenStepsOf1024() {
        assertEquals("1023B", JunkSizeFormatter.formatSize(1023));
        assertEquals("1.5KB", JunkSizeFormatter.formatSize(1536));
        assertEquals("5.0MB", JunkSizeFormatter.formatSize(5L * 1024 * 1024));
        assertEquals("3.0GB", JunkSizeFormatter.formatSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void categoryKeepsItsTextUntilItFindsSomething() {
        MergingJunkCollection group = new MergingJunkCollection();
        group.setData(new JunkStats());
        assertEquals("0B", JunkSizeFormatter.format(group, "0B", null));
        ((JunkStats) group.getData()).totalSize = 2048;
        assertEquals("2.0KB", JunkSizeFormatter.format(group, "0B", null));
    }
}

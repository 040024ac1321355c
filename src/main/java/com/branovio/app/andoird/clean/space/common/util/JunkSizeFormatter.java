package com.branovio.app.andoird.clean.space.common.util;

import android.app.Activity;

import com.branovio.app.andoird.clean.space.junk.model.JunkStats;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;

import java.util.Locale;

/**
 * Size texts of the junk screens, in 1024 steps: "512B", "1.5KB", "20.0MB", "1.2GB".
 */
public class JunkSizeFormatter {

    /**
     * The size a category has found so far. While it has found nothing the text shown stays.
     */
    public static String format(MergingJunkCollection group, String currentText, Activity ctx) {
        long size = ((JunkStats) group.getData()).totalSize;
        if (size <= 0) {
            return currentText;
        }
        return formatSize(size);
    }

    public static String formatSize(long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        } else if (size >= 1024L) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return size + "B";
    }
}

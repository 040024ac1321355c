package com.branovio.app.andoird.clean.space.common.util;

import java.util.Locale;

/**
 * Byte counts as text. The unit is GB from 1 GB, MB from 1 MB and KB below that.
 */
public class MemoryFormatUtil {

    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    /** 3 for GB, 2 for MB, 1 for KB. */
    public static int getUnitType(long bytes) {
        if (bytes >= GB) {
            return 3;
        } else if (bytes >= MB) {
            return 2;
        }
        return 1;
    }

    /** The number of bytes in the unit getUnitType gives, e.g. "1.5" for 1.5 MB. */
    public static String formatValue(long bytes) {
        switch (getUnitType(bytes)) {
            case 3:
                return String.format(Locale.US, "%.1f", (float) bytes / GB);
            case 2:
                return String.format(Locale.US, "%.1f", (float) bytes / MB);
            default:
                return String.format(Locale.US, "%.1f", (float) bytes / KB);
        }
    }

    /** The value with its unit, e.g. "1.5 MB". */
    public static String formatSize(long bytes) {
        switch (getUnitType(bytes)) {
            case 3:
                return formatValue(bytes) + " GB";
            case 2:
                return formatValue(bytes) + " MB";
            default:
                return formatValue(bytes) + " KB";
        }
    }
}

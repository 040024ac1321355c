/*
 * Formats a byte count in 1024-based units. For example, 1536 gives "1.5 KB", 157286400 divides by
 * 1048576 to 150 and gives "150 MB", and 512 gives "512 B".
 */
package com.branovio.app.andoird.clean.space.softwaremanager;

public class SizeFormatter {

    public static String format(long size) {
        String formatString;
        final long MB = 1024 * 1024;
        final long GB = 1024 * MB;
        // Values over 100 drop the decimal in MB and KB, so exactly 100 still shows "100.0 MB"; GB
        // always keeps one decimal. Negative sizes fall through to the byte branch.
        if (size >= GB) {
            float value = size / (float) GB;
            formatString = String.format("%.1f GB", value);
        } else if (size >= MB) {
            float value = size / (float) (MB);
            if (value > 100) {
                formatString = String.format("%.0f MB", value);
            } else {
                formatString = String.format("%.1f MB", value);
            }
        } else if (size >= 1024) {
            float value = size / (float) 1024;
            if (value > 100) {
                formatString = String.format("%.0f KB", value);
            } else {
                formatString = String.format("%.1f KB", value);
            }
        } else {
            formatString = String.format("%d B", size);
        }
        return formatString;

    }
}

package com.branovio.app.andoird.clean.space.common.util;

import android.content.Context;

import java.io.File;

/**
 * Large files are moved to the app's recycle bin folder instead of being lost at once.
 */
public class RecycleBinUtils {
    private static final String BIN_DIR = "recycle_bin";

    /**
     * Only an existing plain file that is not already in the bin can be recycled.
     */
    public static boolean canRecycle(String path) {
        File file = new File(path);
        return file.isFile() && !path.contains("/" + BIN_DIR + "/");
    }

    /**
     * Moves the file into <external files>/recycle_bin, named after the file and the time it
     * was moved. Returns false when the bin is not available or the move fails.
     */
    public static boolean moveToRecycleBin(Context context, String path) {
        File bin = context.getExternalFilesDir(BIN_DIR);
        if (bin == null) {
            return false;
        }
        File file = new File(path);
        return file.renameTo(new File(bin, file.getName() + "." + System.currentTimeMillis()));
    }
}

package com.branovio.app.andoird.clean.space.common.util;

import android.content.Context;
import android.os.Environment;

import com.branovio.app.andoird.clean.space.common.event.WhitelistProvider;
import com.branovio.app.andoird.clean.space.junk.manager.WhitelistManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage roots for the junk scan, and the whitelist and ignore checks for packages.
 */
public class AppInfoLoader {
    private final Context context;

    public AppInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * The primary external storage, then every other mounted volume the app has a files folder
     * on, each once: for example "/storage/emulated/0" and "/storage/1234-5678".
     */
    public List<String> getStoragePaths() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                if (index > 0 && !paths.contains(path.substring(0, index))) {
                    paths.add(path.substring(0, index));
                }
            }
        }
        return paths;
    }

    /**
     * The folders the junk scan walks: the root of each storage volume.
     */
    public List getStandardDirs() {
        return getStoragePaths();
    }

    /**
     * True for a package of the default whitelist.
     */
    public boolean isWhiteListed(String pkg) {
        return WhitelistProvider.getWhitelist().contains(pkg);
    }

    /**
     * True for a package the user chose to ignore.
     */
    public boolean isIgnored(String pkg) {
        return WhitelistManager.getInstance(context.getApplicationContext()).getIgnoredSet().contains(pkg);
    }
}

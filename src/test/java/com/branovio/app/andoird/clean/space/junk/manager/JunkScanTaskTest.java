/*
 * Runs one JunkScanTask synchronously on the test thread over emulated external storage and
 * records what it posts to the default EventBus: every found item, and every group index that
 * finishes. The storage holds an app cache, an empty cache of an installed app, files of an
 * uninstalled app, an obb of an installed app, APKs inside and outside Android/, and an ads
 * folder. The test then checks the order of events and each item's type, label, size, tags and
 * installed flag.
 */
package com.branovio.app.andoird.clean.space.junk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.event.IndexHolder;
import com.branovio.app.andoird.clean.space.common.event.JunkItemHolder;
import com.branovio.app.andoird.clean.space.common.util.CacheInfo;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkScanTaskTest {
    /**
     * The event log holds item file names, plus "#n" for each finished group n.
     */
    private final List<String> posted = new ArrayList<>();
    private final List<JunkItem> items = new ArrayList<>();

    /**
     * Subscribers are called on the posting thread by default, and run() is called directly, so
     * both lists are filled in order before run returns.
     */
    @Subscribe
    public void onItem(JunkItemHolder holder) {
        items.add(holder.getItem());
        // A cache item's absPath is its cache folder, so it is logged as "cache".
        posted.add(new File(holder.getItem().absPath).getName());
    }

    @Subscribe
    public void onGroupDone(IndexHolder holder) {
        posted.add("#" + holder.getIndex());
    }

    @Test
    public void cachesOfInstalledAppsApksAndFoldersOfRemovedApps() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File cached = write(new File(root, "Android/data/com.a/cache/x.tmp"), 100);
        // com.b is installed but its cache folder is empty. The log shows it produces no item.
        new File(root, "Android/data/com.b/cache").mkdirs();
        // com.gone is not in the installed set, so its data folder becomes a leftover item of 50
        // bytes.
        write(new File(root, "Android/data/com.gone/files/y"), 50);
        // This obb folder belongs to the installed com.a and does not show up as a leftover.
        write(new File(root, "Android/obb/com.a/main.obb"), 70);
        // An APK inside Android/ is not listed among the APKs.
        write(new File(root, "Android/data/com.a/files/inside.apk"), 10);
        write(new File(root, "Android/data/com.a/files/ads/ad.dat"), 40);
        File apk = write(new File(root, "Download/a.apk"), 20);
        write(new File(root, "other.apk"), 30);
        // get() without create() is enough here, because the service only serves as a Context and
        // package manager.
        CleanSpaceLocalService service = Robolectric.buildService(CleanSpaceLocalService.class).get();
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.a";
        shadowOf(service.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        CacheInfo rules = new CacheInfo();
        rules.load(service);

        EventBus.getDefault().register(this);
        // In order, the arguments are the storage root, the cache paths from the loaded rules, an
        // empty set, the installed packages (including this app's own), a label for com.a, and the
        // cache and residual rules.
        new JunkScanTask(service, Arrays.asList(root.getPath()), rules.getCachePaths(), new HashSet(),
                new HashSet<>(Arrays.asList("com.a", "com.b", service.getPackageName())), Collections.singletonMap("com.a", "App A"),
                rules.getCacheRules(), rules.getResidualRules()).run();
        EventBus.getDefault().unregister(this);

        // caches first, then APKs (group 2), leftovers (3) and ad caches (4); nothing under Android/ as APK
        List<String> apks = posted.subList(1, 3);
        assertEquals("cache", posted.get(0));
        assertTrue(apks.containsAll(Arrays.asList("a.apk", "other.apk")));
        assertEquals(Arrays.asList("#2", "com.gone", "#3", "ads", "#4"), posted.subList(3, posted.size()));
        JunkItem cache = items.get(0);
        // A cache item has type 2 and takes its label from the map. Its tags hold the path of the
        // cached file.
        assertEquals(2, cache.type);
        assertEquals("App A", cache.label);
        assertEquals(100, cache.size);
        assertEquals(Collections.singleton(cached.getPath()), cache.tags);
        for (JunkItem item : items.subList(1, 3)) {
            assertEquals(1, item.type);
            // Only a.apk has archive info, which names com.a. That package is installed, so only
            // that item is marked installed.
            assertEquals(item.absPath.equals(apk.getPath()), item.installed);
        }
        JunkItem leftover = items.get(3);
        assertEquals(5, leftover.type);
        assertEquals(50, leftover.size);
        assertFalse(leftover.installed);
        // The ads folder item has type 10 and holds the 40-byte file.
        assertEquals(10, items.get(4).type);
        assertEquals(40, items.get(4).size);
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}

/*
 * Runs the junk cleaning flow end to end under Robolectric. The test plants files on emulated
 * external storage, installs fake packages, opens the junk screen from the home screen and starts
 * the local service that screen asks for. It then polls until the result fragment appears, checks
 * each group's items and sizes, unchecks two items, cleans, and checks which files are gone and
 * what size the finish screen reports. A second test destroys one service and builds another, to
 * show that the new one registers its own battery receiver and reads the installed apps again.
 * Both tests wait on background threads by polling the main looper with real sleeps.
 */
package com.branovio.app.andoird.clean.space.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.util.IgnoreDbManager;
import com.branovio.app.andoird.clean.space.junk.manager.BatteryMonitor;
import com.branovio.app.andoird.clean.space.junk.manager.CleanInitializer;
import com.branovio.app.andoird.clean.space.junk.manager.JunkCleaner;
import com.branovio.app.andoird.clean.space.junk.manager.WhitelistManager;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;
import com.branovio.app.andoird.clean.space.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkCleanJobTest.RealSleepClock.class, qualifiers = "w360dp-h800dp")
public class JunkCleanJobTest {

    /** The scan runs on threads that sleep; here they really wait instead of moving the clock. */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        /**
         * Background scan threads call SystemClock.sleep, and this override makes them block for
         * real wall time.
         */
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // The InterruptedException is swallowed here, so the interrupt flag is set again
                // to let the sleeping thread's own code still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Only services stored in this field are destroyed by resetSingletons. The first service in
     * the second test is destroyed by the test itself.
     */
    private ServiceController<CleanSpaceLocalService> service;

    /** The engines' singletons and the default bus would outlive a test in the shared sandbox. */
    @Before
    @After
    public void resetSingletons() throws Exception {
        // JUnit makes a new test instance for each test, so this is null during the @Before call
        // and set during the @After call only if the test stored a service.
        if (service != null) {
            service.destroy();
        }
        // Each app class keeps its singleton in a static field named instance, while EventBus
        // keeps its default in defaultInstance. Nulling them drops whatever a previous test left
        // behind. If any of these fields is renamed, getDeclaredField throws NoSuchFieldException
        // and every test in the class fails.
        for (Class<?> c : new Class<?>[]{JunkCleaner.class, CleanInitializer.class, BatteryMonitor.class,
                WhitelistManager.class, IgnoreDbManager.class, EventBus.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void scanListsJunkAndCleanDeletesOnlyCheckedThenFinishShowsFreedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        // The returned PackageInfo is kept because both APK archives below are made to report it.
        PackageInfo notes = install(app, "com.example.notes", "Notes");
        install(app, "com.example.maps", "Maps");
        File cacheFile = write(new File(root, "Android/data/com.example.notes/cache/img.tmp"), 3000);
        File apk = write(new File(root, "Download/notes.apk"), 2048);
        File keptApk = write(new File(root, "Download/notes-old.apk"), 4096);
        // With archive info naming the Notes package, both APK files are listed in group 1. The
        // test can then uncheck one of them and check that only the other is deleted.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), notes);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(keptApk.getPath(), notes);
        // com.example.gone is never installed, so its obb folder counts as a leftover of a removed
        // app and is listed in group 2.
        File leftover = new File(root, "Android/obb/com.example.gone");
        write(new File(leftover, "main.obb"), 5000);
        // ad caches: two that hold files, one empty
        File adFile = write(new File(root, "Android/data/com.example.notes/files/ads/ad.dat"), 6000);
        File keptAdFile = write(new File(root, "Android/data/com.example.maps/files/adcache/ad.dat"), 7000);
        // This ads folder is empty. The assertion that group 3 has exactly two children shows it
        // is not listed.
        new File(root, "Android/data/com.example.maps/files/ads").mkdirs();
        // a device clock far past the 5 minute re-scan window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        // the home screen's junk entry
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts JCActivity. Its intent is reused later for the second visit.
        home.findViewById(R.id.scan_click_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<JCActivity> screen = Robolectric.buildActivity(JCActivity.class, intent).setup();
        Intent started;
        // The empty loop drains started-service intents until it reaches the first one for
        // CleanSpaceLocalService. The service is then built from that exact intent.
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(CleanSpaceLocalService.class.getName())) {
        }
        // Robolectric does not run a started service by itself, so the test creates it and
        // delivers onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(CleanSpaceLocalService.class, started).create().startCommand(0, 1);
        JCActivity activity = screen.get();
        // The scan runs off the main thread, and the result fragment takes R.id.content only when
        // it is done, so the test polls for it.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment);
        JCResultFragment result = (JCResultFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        // The find calls use group indexes: 0 holds app caches, 1 holds APKs, 2 holds leftovers of
        // removed apps and 3 holds ad caches.
        JunkItem cache = find(activity, 0, "Notes");
        assertEquals(3000, cache.size);
        assertEquals(2048, find(activity, 1, apk.getPath()).size);
        JunkItem kept = find(activity, 1, keptApk.getPath());
        assertEquals(5000, find(activity, 2, "com.example.gone").size);
        assertEquals(6000, find(activity, 3, "Notes").size);
        JunkItem keptAd = find(activity, 3, "Maps");
        assertEquals(7000, keptAd.size);
        // The two children are the Notes ads folder and the Maps adcache folder.
        assertEquals(2, ((MergingJunkCollection) activity.junkList.get(3)).getChildren().size());
        // the header: 3000 + 2048 + 4096 + 5000 + 6000 + 7000 bytes
        assertEquals("26", ((TextView) activity.findViewById(R.id.junk_size_text)).getText().toString());
        // Pending main-looper work runs before the adapter's item views are looked up and their
        // checkboxes clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) result.adapter.getItemView(kept).findViewById(R.id.junk_item_check)).performClick();
        ((CheckBox) result.adapter.getItemView(keptAd).findViewById(R.id.junk_item_check)).performClick();

        // Cleaning starts with the second APK and the Maps ad item unchecked. Ten seconds of
        // looper time lets delayed main-thread steps of the clean run.
        activity.findViewById(R.id.ll_clean_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertFalse(cacheFile.exists());
        // Only the cached file is deleted; the cache folder that held it stays.
        assertTrue(cacheFile.getParentFile().exists());
        assertFalse(apk.exists());
        // The whole leftover folder is removed, not just main.obb inside it.
        assertFalse(leftover.exists());
        // Both items unchecked before cleaning survive.
        assertTrue(keptApk.exists());
        assertFalse(adFile.exists());
        assertTrue(keptAdFile.exists());
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(JCFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The freed total of 16048 bytes is about 15.7 KB, and the finish screen shows 15KB.
        JCFinishActivity finishScreen = Robolectric.buildActivity(JCFinishActivity.class, finish).setup().get();
        // 3000 + 2048 + 5000 + 6000 bytes freed
        assertEquals("15KB", ((TextView) finishScreen.findViewById(R.id.scan_junk_size)).getText().toString());

        // back within 5 minutes, only the APK and ad groups were left partly checked: they are scanned again
        ActivityController<JCActivity> again = Robolectric.buildActivity(JCActivity.class, intent).create();
        // Only create() runs here. The static done flags show that the residual and memory groups
        // are taken from the earlier scan, while the two partly checked groups start over.
        assertFalse(JCActivity.obsoleteApkDone || JCActivity.adCacheDone);
        assertTrue(JCActivity.residualDone && JCActivity.memoryDone);
        waitFor(() -> JCActivity.obsoleteApkDone && JCActivity.adCacheDone);
        // The second screen is destroyed so it does not outlive the test.
        again.destroy();
    }

    /**
     * Checks that a rebuilt service keeps nothing of the first one. The new service registers its
     * own ACTION_BATTERY_CHANGED receiver and reads the installed apps afresh, so an app installed
     * in between is not listed as a leftover.
     */
    @Test
    public void aServiceMadeAgainScansWithItsOwnAppListAndBatteryReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        ServiceController<CleanSpaceLocalService> first =
                Robolectric.buildService(CleanSpaceLocalService.class).create().startCommand(0, 1);
        // The test waits until the first service reports its map ready before destroying it, so
        // the app list was read before Notes is installed.
        waitFor(() -> first.get().isMapReady());
        first.destroy();
        // No battery receiver is left after destroy, so the single receiver counted below belongs
        // to the new service.
        assertTrue(shadowOf(app).getReceiversForIntent(battery).isEmpty());
        // an app installed after the first service read the app list
        install(app, "com.example.notes", "Notes");
        write(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.notes/files/a.txt"), 100);
        service = Robolectric.buildService(CleanSpaceLocalService.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(app).getReceiversForIntent(battery).size());
        // As in the first test, the clock moves past the re-scan window so the screen runs a fresh
        // scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.scan_click_layout).performClick();
        JCActivity activity = Robolectric.buildActivity(JCActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment);
        // its folder is no leftover of a removed app
        assertTrue(((MergingJunkCollection) activity.junkList.get(2)).getChildren().isEmpty());
    }

    /**
     * Registers a fake installed package with a fixed nonLocalizedLabel, which the scan shows as
     * the item label that find matches, such as Notes or Maps.
     */
    private static PackageInfo install(Application app, String name, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Walks one group's children and returns the first item whose label or absolute path equals
     * the given text. If nothing matches, the test fails with an AssertionError naming the text
     * and the group.
     */
    private static JunkItem find(JCActivity activity, int group, String labelOrPath) {
        for (BaseJunk junk : ((MergingJunkCollection) activity.junkList.get(group)).getChildren()) {
            JunkItem item = (JunkItem) junk.getData();
            if (labelOrPath.equals(item.label) || labelOrPath.equals(item.absPath)) {
                return item;
            }
        }
        throw new AssertionError(labelOrPath + " not listed in group " + group);
    }

    /**
     * Polls up to 200 times, each time running the main looper and then sleeping 25 ms, which
     * gives background threads about 5 seconds. The final assert fails the test if the condition
     * still does not hold.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates the parent folders and writes the given number of zero bytes, so each file's length
     * equals the size asserted. The file is returned so callers can keep it.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}

/*
 * Checks UserActivity's app manager lists under Robolectric. Apps are installed into the package
 * manager shadow with a code size, and the test polls the main looper until the asynchronous load
 * has filled the list. The first test switches between the user and system tabs and checks sizes
 * and the uninstall intent. The second restarts the screen before and after a removal and uses
 * settle to wait for a given row count with no loading dialog showing. At every step it checks
 * that the ListView's count matches its adapter.
 */
package com.branovio.app.andoird.clean.space.softwaremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * The PackageStats code size is the figure the screen shows, e.g. 15 MiB as "15.0 MB" and 1536
     * bytes as "1.5 KB".
     */
    private static void install(PackageInfo info, long codeSize) {
        PackageStats stats = new PackageStats(info.packageName);
        stats.codeSize = codeSize;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /**
     * FLAG_INSTALLED is always added, and FLAG_SYSTEM, when passed, puts the app on the system
     * tab.
     */
    private static PackageInfo app(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        return info;
    }

    /**
     * Searches only the rows laid out as children and returns null when no row has that name.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.app_name);
            if (name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String sizeOf(View row) {
        return row == null ? null : ((TextView) row.findViewById(R.id.app_size)).getText().toString();
    }

    /** Both tabs list their apps with sizes; Uninstall asks the system to delete that package. */
    @Test
    public void tabsListAppsWithSizesAndUninstallDeletesThatPackage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        install(app("com.example.notes", "Notes", 0), 15L * 1024 * 1024);
        install(app("com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM), 1536);

        UserActivity activity = Robolectric.buildActivity(UserActivity.class,
                new Intent(context, UserActivity.class).putExtra("from", "main")).setup().get();
        ListView list = activity.findViewById(R.id.user_listview);
        // Loads run off the main thread, so the test sleeps in real time and idles the looper, up
        // to 100 rounds, until the Notes row shows its size.
        for (int i = 0; i < 100 && !"15.0 MB".equals(sizeOf(rowNamed(list, "Notes"))); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(2, list.getChildCount());
        assertEquals("15.0 MB", sizeOf(rowNamed(list, "Notes")));

        // The system tab lists only the system-flagged Dialer.
        activity.findViewById(R.id.system_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        View dialer = rowNamed(list, "Dialer");
        assertEquals("1.5 KB", sizeOf(dialer));

        dialer.findViewById(R.id.riple_uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Uninstall hands the system an ACTION_DELETE intent for that package's package: URI.
        assertEquals("package:com.example.dialer", delete.getDataString());
    }

    /**
     * Lets the loading run until the list shows that many rows and no loading dialog; at each step
     * the list has been told of every change to its adapter's rows (else ListView throws on layout).
     */
    private static void settle(ListView list, int rows) throws Exception {
        for (int i = 0; i < 100 && (list.getChildCount() != rows || loadingShown()); i++) {
            Thread.sleep(20);
            // If the adapter's rows changed without a notify, the ListView's count lags behind and
            // this fails before the next layout.
            assertEquals(list.getAdapter().getCount(), list.getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(rows, list.getChildCount());
        assertFalse(loadingShown());
    }

    /**
     * Any shown dialog that is still showing counts as the loading dialog.
     */
    private static boolean loadingShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    /**
     * Coming back before the list has loaded leaves no loading dialog; coming back after an
     * uninstall lists the apps left.
     */
    @Test
    public void returningReloadsWithoutStuckDialogOrUnnotifiedRows() throws Exception {
        install(app("com.example.notes", "Notes", 0), 1024);
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class).setup();
        // A full stop and restart right after setup comes back while the first load may still be
        // running.
        screen.pause().stop().restart().start().resume();
        ListView list = screen.get().findViewById(R.id.user_listview);
        // Two rows after the first return; once Notes is removed, a return must reload down to one
        // row.
        settle(list, 2);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
        screen.pause().stop().restart().start().resume();
        settle(list, 1);
    }
}

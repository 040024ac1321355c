/*
 * Exercises AppChangeReceiver by calling onReceive directly on the receivers the manifest declares
 * for a package broadcast. The tests then poll until it starts AppCleanActivity, the popup. The
 * popup's dialog is followed through Cancel, through Clean via GuideActivity to
 * UnLockFinishActivity, and through the ad page. The apk-clean remote state in AdConfigStore
 * decides whether any popup appears. ShadowProcessActivityManager provides the running process
 * list and records killed packages in a static set that tests clear themselves.
 */
package com.branovio.app.andoird.clean.space.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.boost.ShadowProcessActivityManager;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockFinishActivity;
import com.branovio.app.andoird.clean.space.main.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The process shadow lets a test set running processes and later check which packages were killed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessActivityManager.class)
public class AppChangeReceiverTest {

    /**
     * Hands a package broadcast to the receivers the manifest registers for it (Robolectric keeps
     * only a manifest filter's actions, so its sendBroadcast drops intents with a package: URI) and
     * returns the activity then started, or null.
     */
    private static Intent broadcast(Application app, String action, String packageName, int tries) throws Exception {
        return broadcast(app, new Intent(action, Uri.parse("package:" + packageName)), tries);
    }

    /**
     * Asserts that AppChangeReceiver is among the matching receivers, delivers the intent to every
     * one of them, then polls. Each round sleeps 20 ms of real time, advances the main looper 100
     * ms and stops at the first started activity. With tries 0 it returns null without waiting.
     */
    private static Intent broadcast(Application app, Intent broadcast, int tries) throws Exception {
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(broadcast);
        assertTrue(receivers.stream().anyMatch(r -> r instanceof AppChangeReceiver));
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(app, broadcast);
        }
        Intent next = null;
        for (int i = 0; i < tries && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Waits up to 100 rounds and requires the started activity to be AppCleanActivity.
     */
    private static Intent popup(Application app, String action, String packageName) throws Exception {
        Intent next = broadcast(app, action, packageName, 100);
        assertNotNull(next);
        assertEquals(AppCleanActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static AppCleanActivity open(Intent intent) {
        return Robolectric.buildActivity(AppCleanActivity.class, intent).setup().get();
    }

    /**
     * An app removed after it was installed gets a popup naming it, which ends the running apps:
     * Cancel closes it, Clean goes on, through the start screen, to the finish screen showing the
     * memory freed.
     */
    @Test
    public void removedAppPopupNamesItAndCleanReachesFinishScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // KILLED is static, so entries from earlier tests would make the check below pass without
        // this run killing anything.
        ShadowProcessActivityManager.KILLED.clear();
        // A first field of 2 turns the popup on for this flow.
        AdConfigStore.setRemoteApkCleanState(app, "2,0,24,1,1");
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // The package is installed before the added broadcast, so the receiver can find it; that
        // popup carries isinstall "1".
        shadowOf(app.getPackageManager()).installPackage(notes);
        assertEquals("1", popup(app, Intent.ACTION_PACKAGE_ADDED, "com.example.notes").getStringExtra("isinstall"));
        // Removing the package first means the removed popup must still name "Notes", the label
        // seen when it was installed.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        Intent removed = popup(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");

        AppCleanActivity popup = open(removed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_below);
        assertEquals("App Notes was uninstalled. Free up memory now?", text.getText().toString());
        // Cancel both dismisses the dialog and finishes the popup activity.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(popup.isFinishing());

        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        ((ShadowProcessActivityManager) Shadow.extract(am)).setProcesses(Collections.singletonList(
                ShadowProcessActivityManager.process("com.example.game", 3001, 50 * 1024)));
        popup = open(removed);
        // Killing happens as the popup opens, before any button is pressed.
        assertTrue(ShadowProcessActivityManager.KILLED.contains("com.example.game"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        Intent guide = shadowOf(popup).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity start = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // The start screen hands on after its delay, as in GuideActivityTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent result = shadowOf(start).getNextStartedActivity();
        assertEquals(UnLockFinishActivity.class.getName(), result.getComponent().getClassName());
        UnLockFinishActivity finish = Robolectric.buildActivity(UnLockFinishActivity.class, result).setup().get();
        // The memory freed by the killed process, 50 MB, is what the finish screen reports.
        assertEquals(Formatter.formatFileSize(app, 50L * 1024 * 1024),
                ((TextView) finish.findViewById(R.id.scan_junk_size)).getText().toString());
    }

    /** With the ad page switched on, Clean shows the ad in the popup; closing it goes on to the start screen. */
    @Test
    public void cleanWithAdPageGoesOnWhenAdIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigStore.setRemoteApkCleanState(app, "2,0,24,1,1");
        // An out-show state of 1 switches on the ad page, so Clean shows the ad inside the dialog
        // instead of leaving at once.
        AdConfigStore.setRemoteOutShowState(app, 1);
        AppCleanActivity popup = open(popup(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_clean).performClick();
        assertNotNull(dialog.findViewById(R.id.advertisement));
        // Back on the dialog closes the ad. Idling then runs the posted steps that finish the
        // popup and start GuideActivity.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No popup without the remote apk-clean switch, in mode 1 before the user has passed the start
     * screen, for the app's own package, or for an update (removed, added, replaced, all replacing).
     */
    @Test
    public void noPopupWhenSwitchedOffForOwnPackageOrOnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no remote apk-clean state stored, no popup starts within 5 rounds.
        assertNull(broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", 5));
        AdConfigStore.setRemoteApkCleanState(app, "1,0,24,1,1");
        // Mode 1 gives no popup here, because the start screen has not been passed in this test.
        assertNull(broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", 5));
        AdConfigStore.setRemoteApkCleanState(app, "2,0,24,1,1");
        // A broadcast about the app's own package is ignored even in mode 2.
        assertNull(broadcast(app, Intent.ACTION_PACKAGE_ADDED, app.getPackageName(), 5));
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED}) {
            // Tries 0 skips waiting, so any popup these might cause would still be pending and
            // would be seen by the next poll.
            broadcast(app, new Intent(action, Uri.parse("package:com.example.notes")).putExtra(Intent.EXTRA_REPLACING, true), 0);
        }
        // Events are handled in order, so the first popup after the update is the next install's.
        assertEquals("com.example.maps", popup(app, Intent.ACTION_PACKAGE_ADDED, "com.example.maps").getStringExtra("packagename"));
    }
}

package com.branovio.app.andoird.clean.space.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessActivityManager.class)
public class AppChangeReceiverTest {

    /** Sends a package broadcast and returns the activity the receiver then starts. */
    private static Intent broadcast(Application app, String action, String packageName) throws Exception {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        System.err.println("DBG recv=" + shadowOf(app).hasReceiverForIntent(new Intent(action, Uri.parse("package:" + packageName))) + " state=" + AdConfigStore.getRemoteApkCleanState(app) + " n=" + shadowOf(app).getRegisteredReceivers().size());
        for (Object w : shadowOf(app).getRegisteredReceivers()) System.err.println("DBG " + ((org.robolectric.shadows.ShadowApplication.Wrapper) w).broadcastReceiver + " " + ((org.robolectric.shadows.ShadowApplication.Wrapper) w).intentFilter.countDataSchemes());
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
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
        org.robolectric.shadows.ShadowLog.stream = System.err;
        ShadowProcessActivityManager.KILLED.clear();
        AdConfigStore.setRemoteApkCleanState(app, "2,0,24,1,1");
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        assertEquals("1", broadcast(app, Intent.ACTION_PACKAGE_ADDED, "com.example.notes").getStringExtra("isinstall"));
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        Intent removed = broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");

        AppCleanActivity popup = open(removed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_below);
        assertEquals("App Notes was uninstalled. Free up memory now?", text.getText().toString());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(popup.isFinishing());

        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        ((ShadowProcessActivityManager) Shadow.extract(am)).setProcesses(Collections.singletonList(
                ShadowProcessActivityManager.process("com.example.game", 3001, 50 * 1024)));
        popup = open(removed);
        assertTrue(ShadowProcessActivityManager.KILLED.contains("com.example.game"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        Intent guide = shadowOf(popup).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity start = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent result = shadowOf(start).getNextStartedActivity();
        assertEquals(UnLockFinishActivity.class.getName(), result.getComponent().getClassName());
        UnLockFinishActivity finish = Robolectric.buildActivity(UnLockFinishActivity.class, result).setup().get();
        assertEquals(Formatter.formatFileSize(app, 50L * 1024 * 1024),
                ((TextView) finish.findViewById(R.id.scan_junk_size)).getText().toString());
    }
}

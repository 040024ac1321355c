package com.branovio.app.andoird.clean.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as Android does (the manifest's launcher intent, the real CleanSpaceApplication,
 * the stand-in config/location server) and saves a PNG of each screen it reaches, following the
 * home screen's entries, under screens/ in the build directory (target/screens, or with
 * -Dbuild.dir=D under D/screens). Not a test (its name is outside surefire's test patterns); run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static HttpServer server;
    private static File OUT;
    private int count;
    private Dialog lastDialog;

    /** Frames (animations, layout) run only as the clock is moved on, so idling ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // test-classes holds robolectric.properties; the build directory is its parent
        OUT = new File(new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "screens");
        server = StubServer.start(0, new File(StartApp.class.getResource("start_server.json").toURI()).getPath());
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("cleanspace.config.url", base + "/v3/service/getInfo?avc=1");
        System.setProperty("cleanspace.location.url", base + "/json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void save(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(OUT, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + file);
    }

    /** Starts the activity the intent names, and saves it (and a dialog it shows). */
    private Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        save(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
            lastDialog = dialog;
        }
        return activity;
    }

    private Activity follow(Activity from, int viewId, String name) throws Exception {
        from.findViewById(viewId).performClick();
        return open(shadowOf(from).getNextStartedActivity(), name);
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // the device: 4 GB of RAM with 1.5 GB free, 64 GB of storage with 20 GB free
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 24, 5 << 20, 5 << 20);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch, "splash");
        // the config arrives from the stand-in server while the splash shows
        for (int i = 0; i < 100 && !AdConfigStore.getRemoteNotifyBarState(app).startsWith("2"); i++) {
            Thread.sleep(100);
            idle(5);
        }
        idle(1500);
        Activity home = open(shadowOf(splash).getNextStartedActivity(), "home");
        Dialog tips = ShadowDialog.getLatestDialog();
        if (tips != null && tips.isShowing()) {
            tips.cancel();
            idle(100);
        }
        follow(home, R.id.tv_garbage_collection, "junk-clean");
        follow(home, R.id.tv_memory_boost, "phone-boost");
        follow(home, R.id.tv_software_manager, "app-manager");
        follow(home, R.id.open_lock, "lock-start");
        Activity settings = follow(home, R.id.setting_entry, "settings");
        follow(settings, R.id.rl_about, "about");
    }
}

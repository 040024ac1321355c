package com.branovio.app.andoird.clean.space.ads.internal.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NotificationAdTest {

    @After
    public void clearAdContent() {
        NativeAd.testTitle = null;
        NativeAd.testIconUrl = NativeAd.testCoverUrl = "";
    }

    private static void waitForUnusedAd() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            AdItem ad = AdCacheService.getAdLoader().getBestAd(2002);
            if (ad != null && ad.isUnused()) {
                return;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void notificationAdPostsAndItsTapOpensTheOverlay() throws Exception {
        // The ad singletons outlive a test in this JVM: cleared, they start on this test's app.
        for (Object[] field : new Object[][]{{AdCacheService.class, "adManager"}, {OrmDBHelper.class, "helper"}}) {
            Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        AdConfigStore.setNotificationAd(app, 1);
        AdConfigStore.setNotificationAdTime(app, 600);
        File image = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NativeAd.testTitle = "Clean offer";
        NativeAd.testIconUrl = NativeAd.testCoverUrl = Uri.fromFile(image).toString();
        // server config: Facebook native (partner 2, style 3) at the notification slot 2002
        CleanSpaceApplication.channelId = "123";
        AdConfigStore.setRemoteFbAdCacheTime(app, 3600);
        GgclBean row = new GgclBean(2002, 2, 3);
        row.tag = "123_456";
        OrmDBHelper.getHelper().getGgclDao().insert(row);
        // a second unit (partner 8) for the next ad, while the first one cools down
        GgclBean second = new GgclBean(2002, 8, 3);
        second.tag = "123_789";
        second.key = "1";
        second.priority = 1;
        OrmDBHelper.getHelper().getGgclDao().insert(second);

        ServiceController<CleanSpaceSupportService> service =
                Robolectric.buildService(CleanSpaceSupportService.class).create().startCommand(0, 1);
        // the first start asks for the ad, which loads on the ad thread
        waitForUnusedAd();
        service.startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(122012);
        assertEquals("Clean offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(122012));
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View overlay = wm.getViews().get(wm.getViews().size() - 1);
        assertTrue(((ViewGroup) overlay.findViewById(R.id.ad_container)).getChildCount() > 0);

        // the next ad's picture does not load: its texts never go out with the first ad's picture
        NativeAd.testTitle = "Second offer";
        NativeAd.testCoverUrl = "";
        // no cool-down between requests now, once a moment has passed
        AdConfigStore.setNotificationAdTime(app, 0);
        Thread.sleep(5);
        service.startCommand(0, 3);
        waitForUnusedAd();
        service.startCommand(0, 4);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(122012));
        service.destroy();
        // the service's end takes the notification's click receiver with it
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("act_nfc_c")).isEmpty());
    }
}

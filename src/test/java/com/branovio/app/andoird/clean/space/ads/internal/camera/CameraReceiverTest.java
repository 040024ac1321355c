package com.branovio.app.andoird.clean.space.ads.internal.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraReceiverTest {

    @Test
    public void newPictureOpensCameraPageOncePerInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigStore.setOpPic(app, 1);
        AdConfigStore.setOpPicTime(app, 600);
        File photo = new File(app.getCacheDir(), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMediaProvider.path = photo.getPath();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // Robolectric keeps only the actions of a manifest filter, so the typed broadcast names its receiver.
        Intent picture = new Intent("android.hardware.action.NEW_PICTURE")
                .setDataAndType(Uri.parse("content://media/external/images/media/1"), "image/png")
                .setComponent(new ComponentName(app, CameraReceiver.class));

        app.sendBroadcast(picture);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraActivity page = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        assertEquals(photo.getPath(), ((TextView) page.findViewById(R.id.tv_path)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_pic)).getDrawable());

        app.sendBroadcast(picture);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Shows a captured screenshot named by the "path" extra, scaled to the display and turned upright
 * from its EXIF orientation, with a banner ad from slot 37 and a random background. onCreate
 * preloads slots 37 and 38, and onResume places slot 37 in the container. onDestroy shows the slot
 * 38 interstitial if the remote switch is on, and its dismiss callback releases and preloads that
 * slot for the next visit. Image loading failures are caught and logged, so the page still opens.
 */
package com.branovio.app.andoird.clean.space.ads.internal.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.DebugLog;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.background.BackgroundPicker;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

public class ScreenShotActivity extends BaseActivity {

    private ViewGroup adContainer;

    /**
     * 显示远程广告
     */
    private void showAd() {
        // The application context is used because the interstitial is requested from onDestroy,
        // after which this activity is gone.
        Context context = getApplicationContext();
        boolean remoteScreenShotAd = AdConfigStore.isScreenshotInterstitialEnabled(context);
        DebugLog.logError(ScreenShotActivity.class.getSimpleName(),
                " remote_ScreenShot_ad " + (remoteScreenShotAd ? "open" : "close"));
        if (remoteScreenShotAd) {
            AdCacheService.showAd(38, context, new AdManager.DismissListener() {
                @Override
                public void onDismiss() {
                    AdCacheService.releaseAd(38);
                    AdCacheService.preloadAd(38);
                }
            });
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
     * with a sample size chosen from the longer side.
     */
    private void showImage(String path,ImageView imageView){

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        //只识别图片大小
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);

        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        bitmapOptions.inSampleSize = 1;
        // The longer side is compared with the matching side of the display. For example, a
        // 4000x3000 image on a 1080-wide display gives inSampleSize 4000 / 1080 = 3, while an
        // image that already fits keeps 1.
        if (width > height) {
            if (width > displayWidth) {
                bitmapOptions.inSampleSize = width / displayWidth;
            }
        } else {
            if (height > displayHeight) {
                bitmapOptions.inSampleSize = height / displayHeight;
            }
        }

        // This flag must be reset, or the second decode would again read only the bounds and
        // return no bitmap.
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);

        int degree = readRotation(path);
        if (degree != 0) {// 旋转照片角度
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // Rotating builds a new bitmap from the decoded pixels with the matrix applied and
            // filtering enabled.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix, true);

        }

        DebugLog.logError("CameraActivity", "degree : " + degree);

        imageView.setImageBitmap(bitmap);
    }


    /**
     * Maps the EXIF orientation tag to an angle of 90, 180 or 270. A file that cannot be read, or
     * any other tag value, including mirrored ones, yields 0, so the image is shown as decoded.
     */
    public int readRotation(String filePath) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exifInterface != null) {
            // 读取图片中相机方向信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }

            return degree;
        } else {
            return 0;
        }

    }


    public void close(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot);
        AdCacheService.preloadAd(37);
        AdCacheService.preloadAd(38);
        ImageView iv = (ImageView) findViewById(R.id.iv_pic);
        String path = getIntent().getStringExtra("path");
        TextView tvPath = (TextView) findViewById(R.id.tv_path);
        tvPath.setText(path);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);

        // When no view with id root exists, the background is left unchanged.
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundResource(BackgroundPicker.randomBackground());
        }

        // Catching here keeps a missing path or a failed decode from stopping onCreate, so the
        // path text and the ad still appear.
        try {
            showImage(path, iv);
        } catch (Exception e) {
            DebugLog.logError("Exception",e.getMessage());
        }


        // 统计进入该页面次数的自定义事件
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String,String>();
        map.put("country", locationInfo.getCountry());

        // The event name follows the same pattern as the phone page, here
        // "enter_ScreenShotActivity_activity_count", tagged with the country.
        MobclickAgent.onEvent(
                ScreenShotActivity.this,"enter_" + ScreenShotActivity.this.getClass().getSimpleName() + "_activity_count", map);

    }

    @Override
    protected void onDestroy() {
        showAd();
        AdCacheService.releaseAd(37);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCacheService.showAdInView(37, adContainer);
    }


}

/*
 * Shows the photo whose file path arrives in the "path" extra, decoded at reduced size and turned
 * upright by its EXIF orientation, together with ads from AdCacheService. onCreate requests ad
 * slots 35 and 36. onResume puts slot 35 into the ad_container view. onDestroy shows slot 36
 * through loadCameraAd and then releases slot 35. When slot 36 is dismissed it is released and
 * requested again, so the next launch has one loading, and each launch also logs an analytics
 * event carrying the device country.
 */
package com.branovio.app.andoird.clean.space.ads.internal.camera;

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

/**
 * 受 拍照广播 影响 启动的 activity
 */
public class CameraActivity extends BaseActivity {

	/**
	 * Simple class name, used both as the log tag and inside the analytics event name built in
	 * onCreate.
	 */
	private static final String TAG = CameraActivity.class.getSimpleName();
	private ViewGroup adContainer;



	/**
	 * 加载拍照广播广告
	 */
	private void loadCameraAd() {
		// 广告策略
		boolean remotCameraINTOpenState = AdConfigStore
				.isCameraInterstitialEnabled(getApplicationContext());
		DebugLog.logError(TAG," remotCameraINTOpenState "+(remotCameraINTOpenState?"open":"close"));
		// Slot 36 is shown only when the stored config enables it; the application context is
		// passed because this runs from onDestroy, while the activity itself is going away.
		if (remotCameraINTOpenState) {
			AdCacheService.showAd(36,getApplicationContext(), new AdManager.DismissListener() {

				@Override
				public void onDismiss() {
					// Release first and then request again, so a fresh ad for slot 36 is already
					// loading before the next launch.
					AdCacheService.releaseAd(36);
					//拍照广播广告点击以后，重新请求一条拍照广播广告.
					AdCacheService.preloadAd(36);
				}
			});
		}
	}

	/**
	 * Decodes in two passes: the first reads only the image dimensions, and the second decodes
	 * pixels with a sample size chosen from the screen size. The bitmap is then rotated if the
	 * EXIF data asks for it; exceptions raised here are caught and logged by onCreate.
	 */
	private void showScaledPicture(String path, ImageView iv) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 如果设置成true,那么解码器不会返回Bitmap，只会返回Bitmap的一些信息，比如大小
		options.inJustDecodeBounds = true;
		// 只获取图片的大小信息，而不是将整张图片载入在内存中，避免内存溢出
		BitmapFactory.decodeFile(path, options);
		// The sample size uses only the longer side, with integer division: a 4000x3000 landscape
		// photo on a 1080-wide screen gives 4000/1080 = 3, and a 3000x4000 portrait photo on a
		// 1920-high screen gives 4000/1920 = 2. A square image takes the height branch, and an
		// image within the screen keeps 1.
		int height = options.outHeight;
		int width = options.outWidth;
		Display display = getWindowManager().getDefaultDisplay();
		int deviceWidth = display.getWidth();
		int deviceHeight = display.getHeight();

		// 设置压缩的比例
		options.inSampleSize = 1;

		// 如果宽大于高
		if (width > height) {
			// 宽大于屏幕宽度
			if (width > deviceWidth) {
				// 设置压缩的比例
				options.inSampleSize = width / deviceWidth;
			}
		} else if (height > deviceHeight) {
			// 高度大于屏幕高度
			// 设置压缩的比例
			options.inSampleSize = height / deviceHeight;
		}

		// Must be reset to false so the second decode returns real pixels instead of just the
		// bounds.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Rotation happens after sampling, so the matrix works on the smaller bitmap, while the
		// unrotated width and height decided the sample size.
		int degree = getExifRotation(path);
		if (degree != 0) {
			Matrix m = new Matrix();
			m.setRotate(degree); // 旋转angle度
			// createBitmap with the matrix returns a new rotated bitmap, and the filter flag
			// smooths the result.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);// 从新生成图片
		}
		DebugLog.logError("CameraActivity", "degree : " + degree);
		iv.setImageBitmap(bitmap);
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 for the three rotate values. Every other
	 * value gives 0, including undefined, normal and the flip variants, and so does a file that
	 * cannot be opened.
	 */
	public int getExifRotation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int orientation = exif
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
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
			}
		}
		return degree;
	}

	/**
	 * The View parameter lets this be bound as a click handler; finishing leads to onDestroy and
	 * so to the slot 36 ad.
	 */
	public void close(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity);
		
		//预加载广告
		AdCacheService.preloadAd(35);
		// Requested here so that slot 35 can be filled in onResume and slot 36 can be shown from
		// onDestroy.
		AdCacheService.preloadAd(36);
		adContainer =(ViewGroup) findViewById(R.id.ad_container);
		View root = findViewById(R.id.root);
		// The root view is checked for null before it gets a random background; the other views
		// are used without a check.
		if (root != null) {
			root.setBackgroundResource(BackgroundPicker.randomBackground());
		}

		// 接收data
		String path = getIntent().getStringExtra("path");
		ImageView iv = (ImageView) findViewById(R.id.iv_pic);
		TextView tv = (TextView) findViewById(R.id.tv_path);
		// The raw path string is also shown as text.
		tv.setText(path);
		try {
			// Any decoding or rotation failure is only logged, so the activity still opens with
			// its ads.
			showScaledPicture(path, iv);
		} catch (Exception e) {
			DebugLog.logError("Exception", e.getMessage());
		}
		
		// umeng 统计进入次数
		LocationInfoBean lb = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("country", lb.getCountry());		
		// The event id is built from TAG, giving enter_CameraActivity_activity_count, and the
		// country is its one attribute.
		MobclickAgent.onEvent(this, "enter_"+TAG+"_activity_count", map);
	}
	
	@Override
	protected void onDestroy() {
		// Order: slot 36 is shown first, then slot 35 is released, then the superclass teardown
		// runs.
		loadCameraAd();
		// 释放广告广告
		AdCacheService.releaseAd(35);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, not only the first, so slot 35 is put into adContainer each time.
		super.onResume();
		// 展示广告
		AdCacheService.showAdInView(35,adContainer);
	}
	
}

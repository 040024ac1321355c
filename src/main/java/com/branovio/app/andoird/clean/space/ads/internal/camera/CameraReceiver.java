/*
 * Reacts to a broadcast carrying a new image's content URI by opening CameraActivity with that
 * image's file path, provided the stored config allows it and the minimum interval has passed.
 * shouldShowCamera makes the decision, and onReceive resolves the path and launches the activity.
 * The launch time that onReceive writes is what the next shouldShowCamera call reads.
 */
package com.branovio.app.andoird.clean.space.ads.internal.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.DebugLog;

public class CameraReceiver extends BroadcastReceiver {

	private static String TAG = "CameraReceiver";

	/**
	 * The interval is stored in seconds and the last show time in milliseconds, so the interval is
	 * multiplied by 1000. With an interval of 600, a show 600,000 ms ago does not pass because the
	 * comparison is strict, while 600,001 ms does.
	 */
	private boolean shouldShowCamera(Context context) {
		boolean result = false;
		// step1 : 策略下发
		boolean remotCameraOpenState = AdConfigStore.isCameraAdEnabled(context);
		DebugLog.logError(TAG, "remotCameraOpenState : " + remotCameraOpenState);
		if (remotCameraOpenState) {
			long cameraAdInterval = AdConfigStore.getCameraAdInterval(context);
			long lastShowTime = AdConfigStore.getCameraAdLastShowTime(context);
			DebugLog.logError(TAG, "remotVideoOpenState : "
					+ cameraAdInterval);
			if ((System.currentTimeMillis() - lastShowTime) > (cameraAdInterval * 1000)) {
				result = true;
			}
		}
		return result;
	}
	@Override
	public void onReceive(final Context context, Intent intent) {

		DebugLog.logError(TAG, "CameraReceiver onReceive");
		if (shouldShowCamera(context)) {
			// 从data中取出图片路径
			Cursor cursor = context.getContentResolver().query(intent.getData(),
					null, null, null, null);
			// Queries the MediaStore row for the URI in the intent data and reads its DATA column,
			// which holds the image's file path.
			cursor.moveToFirst();
			final String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			DebugLog.logError(TAG, "path : " + path);
			// The launch is posted to the main thread; the new-task flag is needed because a
			// receiver context has no task of its own to start an activity in.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// 跳转到CameraActivity
					Intent i = new Intent(context, CameraActivity.class);
					// 把图片路径数据携带过去
					i.putExtra("path", path);
					// 广播无法开启activity?需要置入flag --
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					// Recorded right after the activity is started, so the interval counts from
					// this launch.
					AdConfigStore.setCameraAdLastShowTime(context, System.currentTimeMillis());
				}
			});

		}
	}
}

/*
 * Full-screen ad page opened by ChargeReceiver, following the same pattern as CameraActivity with
 * ad slots 39 and 40 and no picture. onCreate requests both slots and picks a random background,
 * and onResume puts slot 39 into ad_container. onDestroy shows slot 40, if the stored config
 * enables it, before releasing slot 39. Dismissing slot 40 releases it and requests it again for
 * the next launch.
 */
package com.branovio.app.andoird.clean.space.ads.internal.charge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.DebugLog;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.background.BackgroundPicker;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 受充电广播影响启动的Activity.
 */
public class ChargeActivity extends BaseActivity {
	private ViewGroup adContainer;


	/**
	 * 充电广播衍生广告
	 */
	private void loadChargeAd() {
		//动态策略
		boolean remote_Charge_ad = AdConfigStore.isChargeInterstitialEnabled(getApplicationContext());
		DebugLog.logError("ChargeActivity"," remote_Charge_ad "+(remote_Charge_ad?"open":"close"));
		if(remote_Charge_ad){
			// The application context is used because this runs from onDestroy, while the activity
			// is going away.
			AdCacheService.showAd(40,getApplicationContext(), new AdManager.DismissListener() {
	
				@Override
				public void onDismiss() {
					// Release first and then request again, so slot 40 is reloading before the
					// next launch.
					AdCacheService.releaseAd(40);
					//特殊广播广告点击以后，重新请求一条特殊广播广告.
					AdCacheService.preloadAd(40);
				}
			});
		}
	}
	
	/**
	 * The View parameter lets this be bound as a click handler; finishing leads to onDestroy and
	 * so to the slot 40 ad.
	 */
	public void close(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		//预加载广告
		AdCacheService.preloadAd(39);
		// Requested ahead of use: slot 39 is filled in onResume and slot 40 is shown from
		// onDestroy.
		AdCacheService.preloadAd(40);
		adContainer =(ViewGroup) findViewById(R.id.ad_container);
		View root = findViewById(R.id.root);
		if (root != null) {
			root.setBackgroundResource(BackgroundPicker.randomBackground());
		}
		
		
		// umeng 统计进入次数      		
		LocationInfoBean lb = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("country", lb.getCountry());		
		// The name comes from getClass(), so a subclass would log under its own name; here the
		// result is enter_ChargeActivity_activity_count.
		MobclickAgent.onEvent(this, "enter_"+this.getClass().getSimpleName()+"_activity_count", map);
		
	}
	
	@Override
	protected void onDestroy() {
		// Slot 40 is shown before slot 39 is released and before the superclass teardown runs.
		loadChargeAd();
		// 释放广告广告
		AdCacheService.releaseAd(39);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so slot 39 is put into the container again each time.
		super.onResume();
		// 展示广告
		AdCacheService.showAdInView(39,adContainer);
	}
	
}

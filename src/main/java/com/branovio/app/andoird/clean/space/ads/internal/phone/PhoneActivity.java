/*
 * Shows the number passed in the "number" extra with a banner ad from slot 20, and on destroy may
 * show an interstitial from slot 25. onCreate preloads both slots before the layout is built.
 * onResume places slot 20 into the container each time the screen comes back to the foreground.
 * onDestroy triggers slot 25 and then releases slot 20. The interstitial's dismiss callback
 * releases slot 25 and preloads it again, so the next visit finds it cached.
 */
package com.branovio.app.andoird.clean.space.ads.internal.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PhoneActivity extends AppCompatActivity {

    private String className = getClass().getSimpleName();
    private ViewGroup adContainer;

    /**
     * 显示远程广告
     */
    private void showRemoteAd() {
        // The application context is used because showRemoteAd runs from onDestroy, and the
        // interstitial and its dismiss callback are handled after this activity is gone.
        Context context = getApplicationContext();
        boolean remotePhoneAd = AdConfigStore.isPhoneInterstitialEnabled(context);
        AppLogger.logDebug(className, " remote_phone_ad " + (remotePhoneAd ? "open" : "close"));
        if (remotePhoneAd) {
            AdCacheService.showAd(25, context, new AdManager.DismissListener() {
                @Override
                public void onDismiss() {
                    AdCacheService.releaseAd(25);
                    AdCacheService.preloadAd(25);
                }
            });
        }
    }

    private void dialNumber() {
        // Opens the call-button handler in a new task, then finishes this screen so that leaving
        // the handler does not return here.
        Intent intent = new Intent();
        //意图
        intent.setAction(Intent.ACTION_CALL_BUTTON);
        //在新任务中打开
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void close(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloading at creation gives both ads the whole visit to load before onResume and
        // onDestroy ask for them.
        AdCacheService.preloadAd(20);
        AdCacheService.preloadAd(25);
        setContentView(R.layout.activity_phone);
        String number = getIntent().getStringExtra("number");
        TextView tvNumber = (TextView) findViewById(R.id.tv_number);
        // A missing or empty extra shows an empty label.
        tvNumber.setText(TextUtils.isEmpty(number) ? "" : number);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);

        findViewById(R.id.iv_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber();
            }
        });

        // 统计进入该页面次数的自定义事件
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String,String>();
        map.put("country", locationInfo.getCountry());

        // The event name is built from the runtime class name, here
        // "enter_PhoneActivity_activity_count", and is tagged with the country from
        // LocationInfoBean.
        MobclickAgent.onEvent(
                PhoneActivity.this,"enter_" + PhoneActivity.this.getClass().getSimpleName() + "_activity_count", map);
    }

    @Override
    protected void onDestroy() {
        showRemoteAd();
        AdCacheService.releaseAd(20);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCacheService.showAdInView(20, adContainer);
    }
}

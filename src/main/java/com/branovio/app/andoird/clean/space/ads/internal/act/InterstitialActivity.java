package com.branovio.app.andoird.clean.space.ads.internal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.model.TemplateViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏插屏广告 Activity
 */
public class InterstitialActivity extends Activity implements View.OnClickListener {

    private static final String TAG = InterstitialActivity.class.getSimpleName();
    private FrameLayout adContainer;
    /**
     * Static hand-off slot: setPendingAd must run before launch. onDestroy clears it, so neither
     * the ad view nor this page is held after the activity ends.
     */
    private static TemplateViewHolder pendingAd = null;

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP reuses an existing
        // instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void setPendingAd(TemplateViewHolder adViewHolder) {
        pendingAd = adViewHolder;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no ad to show (for example, the static field was reset), open the main
        // screen instead of an empty page.
        if (pendingAd == null) {
            goToMain();
            return;
        }
        setContentView(R.layout.activity_interstitial);

        findViewById(R.id.close).setOnClickListener(this);

        View managedView = pendingAd.getView();
        if (managedView == null) {
            goToMain();
            return;
        }

        // A view can have only one parent, and addView throws if it already has one. So the view
        // is detached from any earlier container first.
        if (managedView.getParent() != null) {
            ((ViewGroup) managedView.getParent()).removeView(managedView);
        }

        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        adContainer.addView(managedView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after an early exit when the holder had no view, so the consumer for that
        // ad type is still released. Closing the page is the ad's dismissal.
        if (pendingAd != null) {
            AdCacheService.getAdLoader().removeConsumer(pendingAd.ad.getStyleId());
            AdManager.onAdDismissed(pendingAd.ad);
            pendingAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking. The onPause/onResume calls must stay paired.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }
}

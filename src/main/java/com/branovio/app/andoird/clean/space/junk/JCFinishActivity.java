/*
 * Configures the shared finish screen for junk cleaning by giving BaseFinishActivity a title
 * string, finish type 4 and an analytics event name. It also drives AdCacheService with id 29
 * across the lifecycle: preload during setup, show in adBannerContainer on each resume, and
 * release on destroy.
 */
package com.branovio.app.andoird.clean.space.junk;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.main.BaseFinishActivity;

//垃圾清理结果页
public class JCFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getFinishType() {
        return 4;
    }

    @Override
    public String getEventName() {
        return "entry_jcfinish_activity_count";
    }

    @Override
    protected void onSetupExtra() {
        AdCacheService.preloadAd(29);
    }

    @Override
    protected void onResumeExtra() {
        AdCacheService.showAdInView(29, adBannerContainer);
    }

    @Override
    protected void onDestroyExtra() {
        AdCacheService.releaseAd(29);
    }

}

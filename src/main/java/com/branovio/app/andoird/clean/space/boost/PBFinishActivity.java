/*
 * Result screen for the memory boost. It gives the base finish screen its title, finish type 3 and
 * event name, and uses the base hooks to preload ad slot 31, fill adBannerContainer from it on
 * resume and release it on destroy.
 */
package com.branovio.app.andoird.clean.space.boost;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.main.BaseFinishActivity;

public class PBFinishActivity extends BaseFinishActivity {
	@Override
	public int getTitleResId()
	{
		return R.string.memory_speed;
	}

	@Override
	public int getFinishType()
	{
		return 3;
	}
	@Override
	public String getEventName()
	{
		return "entry_pbfinish_activity_count";
	}

	@Override
	protected void onSetupExtra() {
		AdCacheService.preloadAd(31);
	}

	@Override
	protected void onResumeExtra() {
		AdCacheService.showAdInView(31, adBannerContainer);
	}

	@Override
	protected void onDestroyExtra() {
		AdCacheService.releaseAd(31);
	}
}

package com.branovio.app.andoird.clean.space.lock.unlock;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.main.BaseFinishActivity;

/**
 * Finish screen after a clean started from outside the app. The ad slot is the AD_POSITION extra
 * it is started with (8 from the app clean popup), 9 when absent.
 */
public class UnLockFinishActivity extends BaseFinishActivity {
	@Override
	public int getTitleResId()
	{
		return R.string.memory_speed;
	}

	@Override
	public int getFinishType()
	{
		return getIntent().getIntExtra("AD_POSITION", 9);
	}

	@Override
	public String getEventName()
	{
		return "entry_unlockfinish_activity_count";
	}
}

/*
 * Decides whether an ad refresh is due, allowing one every 30 minutes (1800000 ms). It keeps a
 * single timestamp in private SharedPreferences: isRefreshDue reads it and markRefreshed writes
 * the current time.
 */
package com.branovio.app.andoird.clean.space.ads.internal.mopub;

import android.content.Context;
import android.content.SharedPreferences;

public class AdRefreshTimer
{
	private static final long MIN_REFRESH_DURATION = 1800000L;

	private static final String TIMESTAMP = "fb_1002_hp_tm";

	public static synchronized boolean isRefreshDue(Context context)
	{
        SharedPreferences prefers   = context.getSharedPreferences("fb_graes23mn", Context.MODE_PRIVATE);
        long               timestamp     = prefers.getLong(TIMESTAMP, -1);
        long               currentTime = System.currentTimeMillis();
        // With no stored value the default of -1 makes the gap larger than the limit, so the first
        // check is due. Writing 0 on a due result keeps every later check due until markRefreshed
        // stores a real time.
        if ((currentTime - timestamp) > MIN_REFRESH_DURATION)
        {
        	prefers.edit().putLong(TIMESTAMP, 0).commit();
        	return true;
        }
		return false;
	}

	public static synchronized void markRefreshed(Context context)
	{
		SharedPreferences prefers = context.getSharedPreferences("fb_graes23mn", Context.MODE_PRIVATE);
        prefers.edit().putLong(TIMESTAMP, System.currentTimeMillis()).commit();
	}
}

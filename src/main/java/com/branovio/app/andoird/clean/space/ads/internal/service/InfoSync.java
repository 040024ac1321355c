/*
 * Process-wide singleton that sends device parameters, tagged with a channel key, to a remote
 * config service on a background thread and applies the reply through AdConfigClient.
 */
package com.branovio.app.andoird.clean.space.ads.internal.service;

import android.content.Context;

import com.branovio.app.andoird.clean.space.common.util.LocaleUtils;

/**
 * 信息同步到服务器.
 */
public class InfoSync {
	private String key;
	private Context appContext;
	private static InfoSync instance = null;

	private InfoSync(Context context, String channel) {
		// Keeping only the application context lets the singleton outlive any Activity passed in.
		appContext = context.getApplicationContext();
		this.key = channel;
	}

	/**
	 * The first call fixes the context and channel; later calls return that same instance and
	 * ignore their arguments.
	 */
	public synchronized static InfoSync getInstance(Context context,
			String channel) {
		if (instance == null) {
			instance = new InfoSync(context, channel);
		}
		return instance;
	}

	/**
	 * 将用户信息同步到服务器.
	 */
	public void syncServerInfo() {
		// Does nothing when the network check fails; otherwise the request runs on a new thread so
		// the caller is not blocked. The endpoint can be overridden by the cleanspace.config.url
		// system property, and any failure is only printed.
		if (LocaleUtils.isNetworkAvailable()) {
			new Thread() {
				@Override
				public void run() {
					try {
						String parm = AdConfigClient.buildParams(appContext,
								key);
						String info = AdConfigClient
								.postRequest(
										appContext,
										System.getProperty("cleanspace.config.url", "https://m.appservice.example/v3/service/getInfo?avc=1"),
										parm);
						AdConfigClient.applyConfig(appContext, info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
}

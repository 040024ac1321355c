/*
 * Holds one installed app's details: UserActivity's loader fills them in and AppListAdapter reads
 * them to draw a row. Size can be set later, from a package stats callback that synchronizes on
 * the instance. Only the label, icon, size, package name and external-storage flag have getters.
 */
package com.branovio.app.andoird.clean.space.softwaremanager;

import android.graphics.drawable.Drawable;

public class AppInfo {

	private String label;
	private Drawable icon;
	private boolean userApp;
	private boolean externalStorage;
	private String packageName;
	private String versionName;
	/**
	 * Sum of cache, code and data bytes once the stats callback has run; zero until then or if the
	 * lookup fails.
	 */
	private long size;
	private int uid;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return this.size;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setExternalStorage(boolean externalStorage) {
		this.externalStorage = externalStorage;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}

	public String getLabel() {
		return this.label;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isExternalStorage() {
		return externalStorage;
	}
}

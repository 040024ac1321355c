package com.branovio.app.andoird.clean.space.ads.internal.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

/**
 * 配表的配置信息
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	private static final String PATH = "src/main/res/raw";
	private static final String CONFIG_NAME = "ormlite_config.txt";

	/**
	 * Every persisted table class must be listed here, or the generated config leaves it out.
	 */
	private static final Class<?>[] classes = new Class[] {
			TabGgcl.class
	};

	/**
	 * Run on the desktop, not in the app. It writes the table config that OrmDBHelper loads as
	 * R.raw.ormlite_config. PATH is relative to the working directory: run it from the project root.
	 */
	@SuppressWarnings("static-access")
	public static void main(String[] args) {
		try {
			File rawDir = new File(PATH);
			rawDir = findRawDir(rawDir);
			File configFile = new File(rawDir, CONFIG_NAME);
			System.out.println(configFile.getAbsolutePath());
			DatabaseConfigUtil.writeConfigFile(configFile, classes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

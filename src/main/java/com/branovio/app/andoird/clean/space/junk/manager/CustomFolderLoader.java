/*
 * Reads the user's custom folder list, stored as a JSON array string in shared preferences, and
 * turns each entry into a JunkConfig. A missing or empty list gives an empty ArrayList.
 */
package com.branovio.app.andoird.clean.space.junk.manager;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.branovio.app.andoird.clean.space.junk.bean.JunkConfig;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class CustomFolderLoader {

	public static ArrayList loadCustomFolders(Context context) {
		SharedPreferences preferences = null;
		// Only an Activity or Service context is handled: an Activity uses the application's
		// preferences, a Service opens the named file in private mode (0), and any other context
		// leaves preferences null.
		if(context instanceof Activity){
			CleanSpaceApplication app = (CleanSpaceApplication) ((Activity) context).getApplication();
			preferences = app.getPreferences();
		}else if(context instanceof Service){
			preferences = ((Service) context).getSharedPreferences(
					"com.cougarmobi.preferences", 0);
		}
		
		String JsonStr = preferences.getString(
				"jsonCustomfolders", "[]");

		ArrayList customFolders = new ArrayList();
		if (!JsonStr.equals("[]")) {
			try {
				JSONArray CustomfoldersArray = new JSONArray(JsonStr);
				// Missing string keys give an empty string and missing boolean keys give false;
				// e.g. {"path":"/sdcard/a","typeslist":["log",""]} yields name /sdcard/a, items
				// [log] and every flag false.
				for (int j = 0; j < CustomfoldersArray.length(); j++) {
					JunkConfig customfolders = new JunkConfig();
					customfolders.description = CustomfoldersArray
							.getJSONObject(j).optString("desc");
					customfolders.name = CustomfoldersArray
							.getJSONObject(j).optString("path");
					customfolders.checked = CustomfoldersArray
							.getJSONObject(j).optBoolean(
									"isDir");
					customfolders.removable = CustomfoldersArray
							.getJSONObject(j).optBoolean(
									"isAllFiletypes");
					customfolders.locked = CustomfoldersArray
							.getJSONObject(j).optBoolean(
									"isCustomtypes");
					customfolders.selectable = CustomfoldersArray
							.getJSONObject(j).optBoolean(
									"isFilesonly");
					customfolders.dirty = CustomfoldersArray
							.getJSONObject(j).optBoolean(
									"isFilesAndSubs");
					customfolders.pending = CustomfoldersArray
							.getJSONObject(j).optBoolean(
									"isFilesAndSubsAll");

					// items is left unassigned when the entry has no typeslist key.
					if (!(CustomfoldersArray.getJSONObject(j)
							.opt("typeslist") == null)) {
						JSONArray types = (JSONArray) CustomfoldersArray
								.getJSONObject(j).get("typeslist");
						ArrayList typeslist = new ArrayList();
						for (int k = 0; k < types.length(); k++) {
							if (!TextUtils
									.isEmpty(types.optString(k)))
								typeslist.add(types
										.optString(k));
						}
						customfolders.items = typeslist;
					}

					customFolders.add(customfolders);
				}

			} catch (Exception e) {
				// Any failure ends parsing, but the entries already added are still returned.
				e.printStackTrace();
			}
		}
		return customFolders;
	}

}

/*
 * Adapts a list of AppInfo rows for a ListView, showing each app's icon, label and formatted size,
 * with an uninstall button per row. The list is the caller's own object, so the caller changes it
 * and then calls notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view
 * tag. Tapping uninstall logs an analytics event and starts the system's delete request for that
 * row's package.
 */
package com.branovio.app.andoird.clean.space.softwaremanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private Context context;
	public static List<Integer> positions;

	/**
	 * The same list object the caller passed in, not a copy, so the caller's edits show up after
	 * notifyDataSetChanged.
	 */
	public List<AppInfo> apps;

	public AppListAdapter(Context context, List<AppInfo> apps) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		positions = new ArrayList<Integer>();
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null, which getView treats as nothing to bind.
		if (position >= getCount()) {
			return null;
		}
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only when no recycled view is given; otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_software, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
			holder.uninstallView = (TextView) convertView.findViewById(R.id.riple_uninstall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppInfo info = (AppInfo) getItem(position);
		if (info != null) {
			holder.icon.setImageDrawable(info.getIcon());
			holder.nameView.setText(info.getLabel());
			if (info.isExternalStorage()) {
				holder.sizeView.setText(SizeFormatter.format(info.getSize()));
			} else {
				holder.sizeView.setText(SizeFormatter.format(info.getSize()));
			}
		}
		// A new listener is set on every bind, so a recycled row's button always acts on the app
		// currently shown in it.
		holder.uninstallView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
// umeng event
                LocationInfoBean infoBean=new LocationInfoBean(v.getContext());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("country", infoBean.getCountry());
                MobclickAgent.onEvent(v.getContext(), "click_app_uninstall_count", params);

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The second setAction replaces the first, so the intent is a delete request; the
				// package: URI names the app to remove.
				intent.setAction(Intent.ACTION_DELETE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + info.getPackageName()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView sizeView;
		TextView nameView;
		TextView uninstallView;
	}
}

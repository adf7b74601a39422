/*
 * Feeds a ListView with one row per ItemRecord in a raw list. getView inflates a row only when no
 * recycled view is passed in, and keeps its child views in a ViewHolder set as the row tag. Each
 * row then shows the entry's detail as its title and a lock icon when level is nonzero. It also
 * picks one of three signal icons from the entry's code.
 */
package com.evtetec.balconyagri.wifi;

import android.content.Context;
import android.framework.AppGlobals;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.ItemRecord;

import java.util.ArrayList;

final class WifiListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Untyped list whose elements are cast to ItemRecord per position; null is counted as empty.
	 */
	private ArrayList items;
	private ListView listView;

	public WifiListAdapter(Context context, ArrayList items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getWifiInfo(position);
	}

	private ItemRecord getWifiInfo(int position) {
		// A position outside the list throws from ArrayList.get, and an element that is not an
		// ItemRecord fails the cast.
		return items == null ? null : (ItemRecord) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRecord wifiInfo = getWifiInfo(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wifi_list, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			holder.lockIcon = (ImageView) convertView
					.findViewById(R.id.iv_lock);
			holder.wifiIcon = (ImageView) convertView
					.findViewById(R.id.iv_wifi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(wifiInfo.detail);

		// INVISIBLE rather than GONE keeps the lock's space, so titles line up whether or not the
		// icon shows.
		if (wifiInfo.level != 0) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockIcon.setVisibility(View.INVISIBLE);
		}

		int drawableId;
		// Codes 1 and 2 get their own icons; any other value, such as 0 or 3, falls to the third.
		if (wifiInfo.code == 1) {
			drawableId = R.drawable.wifi1_3;
		} else if (wifiInfo.code == 2) {
			drawableId = R.drawable.wifi2_3;
		} else {
			drawableId = R.drawable.wifi3_3;
		}

		holder.wifiIcon.setImageDrawable(AppGlobals.getDrawable(drawableId));

		return convertView;
	}
}

/*
 * Caches a list row's title and icon views, stored as the row tag for reuse.
 */
package com.evtetec.balconyagri.wifi;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final WifiListAdapter adapter;
	ImageView wifiIcon;
	ImageView arrowIcon;
	ImageView lockIcon;
	TextView title;

	ViewHolder(WifiListAdapter adapter) {
		this.adapter = adapter;
	}
}

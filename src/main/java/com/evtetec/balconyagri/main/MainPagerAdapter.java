/*
 * Feeds MainActivity's pager one GrowInfoFragment per DeviceInfo, reading the current contents of
 * the list it was given on every call. A null list gives zero pages.
 */
package com.evtetec.balconyagri.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evtetec.balconyagri.entity.DeviceInfo;

import java.util.ArrayList;

final class MainPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList items;

	public MainPagerAdapter(FragmentManager fm, ArrayList list) {
		super(fm);
		this.items = list;
	}

	@Override
	public Fragment getItem(int arg0) {
		return this.items == null ? null : new GrowInfoFragment((DeviceInfo) this.items.get(arg0));
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.items == null ? null : ((DeviceInfo) this.items.get(position)).getDisplayName();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and recreate every fragment, so the pages
		// follow refills of the shared list.
		return POSITION_NONE;
	}
	
}

/*
 * Base activity for screens with a sliding side menu. It sets its title from the resource id
 * passed at construction and inflates the menu_frame layout. It puts a MenuListFragment into that
 * frame, then configures the sliding menu and shows the action bar's home button as up.
 */
package com.evtetec.balconyagri;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.balconyagri.main.MenuListFragment;
import com.evtetec.support.slidingmenu.SlidingMenu;
import com.evtetec.support.slidingmenu.app.SlidingFragmentActivity;

public class DrawerActivity extends SlidingFragmentActivity {
	protected ListFragment menuFragment;
	private int titleResId;

	public DrawerActivity() {
	}

	/**
	 * titleRes is read only by setTitle in onCreate; the no-argument constructor leaves it at 0.
	 */
	public DrawerActivity(int titleRes) {
		super();
		this.titleResId = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleResId);

		View dd = getLayoutInflater().inflate(R.layout.menu_frame, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		b(dd);

		// On first creation a new MenuListFragment is placed in menu_frame. After recreation the
		// fragment manager has already restored it, so it is looked up instead of adding a second
		// one.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.iSupportFragmentManager()
					.beginTransaction();
			this.menuFragment = new MenuListFragment();
			t.replace(R.id.menu_frame, this.menuFragment);
			t.commit();
		} else {
			this.menuFragment = (ListFragment) this
					.iSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = a();
		sm.j();
		sm.d(R.drawable.shadow);
		sm.i();
		sm.a(0.35f);
		sm.c(1);

		// show home as up
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}

package com.evtetec.support.slidingmenu.app;

import android.framework.context.SuperActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.support.slidingmenu.SlidingMenu;

/**
 * An activity whose content sits above a sliding menu.
 */
public class SlidingFragmentActivity extends SuperActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The menu is built before super.onCreate, so any setContentView reached during it already
		// has a menu to put the content in.
		slidingMenu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	/** the sliding menu */
	public SlidingMenu a() {
		return slidingMenu;
	}

	/** the menu's view */
	public void b(View menu) {
		slidingMenu.setMenu(menu);
	}

	/** opens the menu when it is closed, and closes it when it is open */
	public void b() {
		slidingMenu.toggle();
	}

	/** the menu shows */
	public boolean c() {
		return slidingMenu.isMenuShowing();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent and then passed on to be wrapped.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		// Each content view replaces the last one inside the menu. The menu itself becomes the
		// window's content.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The given params are dropped, because the content frame always fills the menu.
		setContentView(view);
	}
}

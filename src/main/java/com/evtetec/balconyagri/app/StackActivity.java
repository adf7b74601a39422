package com.evtetec.balconyagri.app;

import android.framework.context.ActivityManager;
import android.framework.context.SuperActivity;
import android.os.Bundle;

/**
 * An activity that stays on ActivityManager's stack while it lives, so that all of them can be
 * closed together.
 */
public class StackActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed after super.onCreate and removed before super.onDestroy, so the stack only holds
		// activities between those two calls.
		ActivityManager.getInstance().push(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so it follows the screen in front.
		GlobalState.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
	}
}

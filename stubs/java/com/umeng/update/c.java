/*
 * Stand-in for the Umeng update SDK (not served): every check answers that there is no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class c {

	private static final String TAG = "UmengUpdate";

	/** resets the check's settings to their defaults */
	public static void a() {
	}

	/** the update check that the user asks for */
	public static void a(Context context) {
		Log.i(TAG, "update check: no update");
	}

	/** the update check made at start */
	public static void b(Context context) {
		Log.i(TAG, "update check: no update");
	}
}

/*
 * Stand-in for the Umeng push SDK's registration store (not served): the device token is made once
 * per install and kept in the app's preferences.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class n {

	public static synchronized String d(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = prefs.getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_token", token).commit();
		}
		return token;
	}
}

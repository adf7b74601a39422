/*
 * Static holder for state shared across the app: the session, a device token, the current activity
 * and the config. getConfig takes the config lazily from the runtime's app configuration, but only
 * when that configuration is a BalconyAgriConfig.
 */
package com.evtetec.balconyagri.app;

import android.app.Activity;
import android.framework.AppConfigure;
import android.framework.E;
import android.framework.IRuntime;

import com.evtetec.balconyagri.entity.SessionEntity;

public final class GlobalState extends E {

	public static SessionEntity session;
	public static String deviceToken;
	public static Activity currentActivity;

	public static BalconyAgriConfig config; 
	
	public static BalconyAgriConfig getConfig() {
		// If the runtime configuration is missing or of another type, null is returned and the
		// next call tries again.
		if (config == null) {
			AppConfigure appConfigure = IRuntime.obtainAppConfig();
			if (appConfigure != null && appConfigure instanceof BalconyAgriConfig)
				config = (BalconyAgriConfig) appConfigure;
		}
		
		return config;
	}
}

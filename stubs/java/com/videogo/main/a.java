/*
 * Stand-in for the camera-cloud SDK's data manager (not served): it holds the upgrade client and
 * the data a sign-out clears.
 */
package com.videogo.main;

import com.hik.CASClient.CASClient;

public class a {

	private static final a instance = new a();
	private final CASClient casClient = new CASClient();

	public static a a() {
		return instance;
	}

	public CASClient f() {
		return casClient;
	}

	/** clears the cached camera data */
	public void d() {
	}

	/** clears the cached messages */
	public void e() {
	}
}

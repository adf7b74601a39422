/*
 * Stand-in for the camera-cloud SDK's device manager (not served): the devices known to this
 * client, which a sign-out forgets.
 */
package com.videogo.device;

import java.util.ArrayList;
import java.util.List;

public class a {

	private static final a instance = new a();
	private final List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();

	public static a a() {
		return instance;
	}

	/** stops watching the devices */
	public void b() {
	}

	/** forgets the devices */
	public void c() {
		devices.clear();
	}
}

/*
 * Stand-in for the camera-cloud SDK's device manager (not served): a sign-out stops its watch and
 * has it forget its devices, of which this client keeps none.
 */
package com.videogo.device;

public class a {

	private static final a instance = new a();

	public static a a() {
		return instance;
	}

	/** stops watching the devices */
	public void b() {
	}

	/** forgets the devices */
	public void c() {
	}
}

/*
 * Stand-in for the camera-cloud SDK's alarm message manager (not served): a sign-out stops and
 * clears it.
 */
package com.videogo.alarm;

public class a {

	/** stops fetching alarms */
	public void a() {
	}

	/** clears the alarm list */
	public void b() {
	}

	/** clears the unread count */
	public void c() {
	}
}

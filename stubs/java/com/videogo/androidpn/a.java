/*
 * Stand-in for the camera-cloud SDK's push connection (not served): a sign-out stops it.
 */
package com.videogo.androidpn;

import android.app.Application;

import java.io.IOException;

public class a {

	/** stops the push connection of the app */
	public static void c(Application application) throws IOException {
	}
}

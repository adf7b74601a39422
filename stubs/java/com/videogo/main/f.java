/*
 * Stand-in for the camera-cloud SDK's server information (not served): the reply of
 * /api/server/info as it came.
 */
package com.videogo.main;

import org.json.JSONObject;

public class f {

	public final JSONObject info;

	public f(JSONObject info) {
		this.info = info;
	}
}

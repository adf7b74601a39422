/*
 * Adds a Cookie header to a request, doing nothing when either the request or the cookie is null.
 */
package android.network.cookie;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Cookie请求头。
 */
public final class CookieHelper {

	private CookieHelper() {
	}

	public static void addCookieHeader(HttpUriRequest request, String cookie) {
		if (request != null && cookie != null) {
			request.addHeader("Cookie", cookie);
		}
	}
}

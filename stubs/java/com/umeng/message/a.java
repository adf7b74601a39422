/*
 * Stand-in for the Umeng push SDK's registration callback type (not served): receives the device
 * token.
 */
package com.umeng.message;

public interface a {
	void a(String deviceToken);
}

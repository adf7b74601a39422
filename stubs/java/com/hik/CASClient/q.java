/*
 * Stand-in for the camera SDK's cloud-server address (not served): host and port.
 */
package com.hik.CASClient;

public class q {
	public String a;
	public int b;
}

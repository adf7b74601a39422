/*
 * Stand-in for the camera SDK's upgrade operation (not served): the device serial, then the
 * operation code and its two key parts the cloud issued.
 */
package com.hik.CASClient;

public class l {
	public String a;
	public String b;
	public String c;
	public String d;
}

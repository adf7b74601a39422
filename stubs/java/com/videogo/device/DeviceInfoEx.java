/*
 * Stand-in for the camera-cloud SDK's device record (not served): the values a device reply
 * fills in, kept by name. The SDK's short names stay; each setter says what it sets.
 */
package com.videogo.device;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoEx {

	private final Map<String, Object> values = new HashMap<String, Object>();

	private void put(String name, Object value) {
		values.put(name, value);
	}

	private String string(String name) {
		return (String) values.get(name);
	}

	private int number(String name) {
		Object value = values.get(name);
		return value == null ? 0 : ((Number) value).intValue();
	}

	/** the device serial */
	public String a() { return string("deviceSerial"); }
	/** the address of the cloud's upgrade server */
	public String b() { return string("casIp"); }
	/** the port of the cloud's upgrade server */
	public int c() { return number("casPort"); }
	/** the features the device supports, as JSON */
	public String d() { return string("supportExt"); }
	/** the upgrade operation code and its key parts */
	public String j() { return string("operationCode"); }
	public String k() { return string("operationKey"); }
	public String l() { return string("operationSalt"); }
	/** a newer release exists for the device */
	public boolean m() { String release = string("releaseVersion"); return release != null && !release.isEmpty(); }

	public void a(int v) { put("devicePort", v); }
	public void a(String v) { put("deviceSerial", v); }
	public void a(short v) { put("ppvsPort", (int) v); }
	public void b(int v) { put("deviceStatus", v); }
	public void b(String v) { put("deviceIP", v); }
	public void c(int v) { put("httpPort", v); }
	public void c(String v) { put("localIp", v); }
	public void d(int v) { put("localDevicePort", v); }
	public void d(String v) { put("maskIp", v); }
	public void e(int v) { put("netType", v); }
	public void e(String v) { put("ppvsAddr", v); }
	public void f(int v) { put("upnp", v); }
	public void f(String v) { put("casIp", v); }
	public void g(int v) { put("belongNo", v); }
	public void g(String v) { put("encryptPwd", v); }
	public void h(int v) { put("belongState", v); }
	public void h(String v) { put("releaseVersion", v); }
	public void i(int v) { put("isEncrypt", v); }
	public void i(String v) { put("supportExt", v); }
	public void j(int v) { put("cmdPort", v); }
	public void j(String v) { put("vtmIp", v); }
	public void k(int v) { put("streamPort", v); }
	public void k(String v) { put("ttsIp", v); }
	public void l(int v) { put("localCmdPort", v); }
	public void m(int v) { put("localStreamPort", v); }
	public void n(int v) { put("casPort", v); }
	public void n(String v) { put("operationCode", v); }
	public void o(int v) { put("cloudServiceStatus", v); }
	public void o(String v) { put("operationKey", v); }
	public void p(int v) { put("vtmPort", v); }
	public void q(int v) { put("ttsPort", v); }
	public void r(int v) { put("localHttpPort", v); }
	public void s(String v) { put("operationSalt", v); }
}

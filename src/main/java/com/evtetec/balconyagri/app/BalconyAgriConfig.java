/*
 * Reads the monitor host, port, user and password and the router address from the properties
 * source named at construction. Any key that is missing falls back to a default written into the
 * code, and getters expose the values.
 */
package com.evtetec.balconyagri.app;

import android.algorithm.Maths;
import android.framework.AppConfigure;

public class BalconyAgriConfig extends AppConfigure {

	private String host;
	private short port;
	private String routerAddress;
	private String monitorUser;
	private String monitorPassword;
	
	/**
	 * All fields stay unset until loadProperties runs, so the getters return null or 0 before
	 * then.
	 */
	public BalconyAgriConfig(String propertiesName) {
		super(propertiesName);
	}
	
	@Override
	public void loadProperties() {
		host = getPropertiesValue("monitor_host", "192.168.0.61");
		// The port text is parsed by Maths.valueOf, with 34567 as the default, and the result is
		// narrowed to a short.
		port = (short) Maths.valueOf(getPropertiesValue("monitor_port"), 34567);
		routerAddress = getPropertiesValue("router_address", "192.168.1.253");
		monitorUser = getPropertiesValue("monitor_user", "admin");
		monitorPassword = getPropertiesValue("monitor_password", "");
	}

	public final String getHost() {
		return host;
	}
	
	public final short getPort() {
		return port;
	}

	public final String getMonitorUser() {
		return monitorUser;
	}

	public final String getMonitorPassword() {
		return monitorPassword;
	}

	/** the web pages of the grow box's router */
	public final String getRouterUrl() {
		return "http://" + routerAddress;
	}
}

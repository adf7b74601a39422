/*
 * Stand-in for the camera SDK's cloud client (not served): a small camera cloud of its own. It
 * issues an upgrade operation code per device serial to a signed-in client and accepts an upgrade
 * only with the code it issued; a refusal leaves an error code (3: no access token, 42: wrong
 * operation code).
 */
package com.hik.CASClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CASClient {

	private final Map<String, String> issued = new HashMap<String, String>();
	private int lastError;

	public synchronized boolean getDevOperationCodeEx(q server, String accessToken, String hardwareCode, String[] serials,
			int count, List result) {
		if (accessToken == null || accessToken.isEmpty()) {
			lastError = 3;
			return false;
		}
		for (int i = 0; i < Math.min(count, serials.length); i++) {
			l operation = new l();
			operation.a = serials[i];
			operation.b = UUID.randomUUID().toString();
			operation.c = Integer.toHexString(operation.b.hashCode());
			operation.d = Integer.toHexString(hardwareCode == null ? 0 : hardwareCode.hashCode());
			issued.put(operation.a, operation.b);
			result.add(operation);
		}
		lastError = 0;
		return true;
	}

	public synchronized boolean devUpgrade(String accessToken, q server, l operation, boolean force) {
		if (accessToken == null || accessToken.isEmpty()) {
			lastError = 3;
			return false;
		}
		if (operation.b == null || !operation.b.equals(issued.remove(operation.a))) {
			lastError = 42;
			return false;
		}
		lastError = 0;
		return true;
	}

	public synchronized int getLastError() {
		return lastError;
	}
}

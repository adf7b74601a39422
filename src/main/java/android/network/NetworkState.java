/*
 * Tells whether the device has an active, connected network, using ConnectivityManager through
 * AppGlobals.sAppContext; a missing manager counts as no network.
 */
package android.network;

import android.content.Context;
import android.framework.AppGlobals;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public final class NetworkState {

	private NetworkState() {
	}

	/** 有已连上的网络 */
	public static boolean isAvailable() {
		ConnectivityManager manager = (ConnectivityManager) AppGlobals.sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

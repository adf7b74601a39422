/*
 * Singleton that reports the kind of the active network as a short text, read from
 * ConnectivityManager through the application context in AppGlobals.
 */
package android.helper;

import android.content.Context;
import android.framework.AppGlobals;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the camera-cloud client is on.
 */
public final class NetworkStatus {

    private static final NetworkStatus instance = new NetworkStatus();

    private NetworkStatus() {
    }

    public static NetworkStatus getInstance() {
        return instance;
    }

    /** "wifi", "mobile", "other" or "none" */
    public String getNetType() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, one that is not connected, or a missing ConnectivityManager all give
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Connected types other than Wi-Fi and mobile give "other".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}

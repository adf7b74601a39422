/*
 * Static wrapper that forwards debug and error messages, with the caller's tag, to
 * android.util.Log.
 */
package android.helper;

import android.util.Log;

/**
 * The camera-cloud client's log.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}

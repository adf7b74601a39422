package android.helper;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the camera-cloud client reads about this device and its replies.
 */
public final class DeviceSerial {

    private DeviceSerial() {
    }

    /** the hardware serial, "unknown" where the device does not tell it */
    public static String getSerial() {
        try {
            // Without the needed phone-state permission this throws, and the catch then returns
            // Build.UNKNOWN.
            return Build.getSerial();
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Returns an empty string rather than null when the package info cannot be read.
            return "";
        }
    }

    /** the whole stream as UTF-8 text; the stream is closed */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across two reads stays whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Keeps one shared session's user state in memory and, when a SharedPreferences editor has been
 * set, also persists changes to the user name, access token and hardware code through it. The
 * hardware code is built from device identifiers on the first getHardwareCode call and then cached
 * in its field. The static getters read the single instance, so hasAccessToken needs that instance
 * to exist before it is called.
 */
package android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class UserSession {
    private Context context = null;
    private Location location = null;
    private boolean enabled = false;
    private static String logTag = "LocalInfo";
    private static UserSession instance = null;
    private String sessionKey;
    private String accessToken = null;
    private String userName = null;
    private String hardwareCode = null;
    private static String empty = "";
    private boolean loggedIn = false;
    private String deviceKey;
    private SharedPreferences.Editor editor = null;

    public static UserSession getInstance() {
        return instance;
    }

    public final Context getContext() {
        return context;
    }

    public final void setEnabled(Boolean enable) {
        enabled = enable.booleanValue();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final Location getLocation() {
        return location;
    }

    public final String getHardwareCode() {
        // TextUtils.isEmpty treats both null and "" as missing, so a code that was never built is
        // computed here once, and a non-empty cached code is returned without being recomputed.
        if (TextUtils.isEmpty(hardwareCode)) {
            hardwareCode = buildHardwareCode();
            String hardwareCode2 = hardwareCode;
            if (editor != null) {
                editor.putString("hardwareCode", hardwareCode2);
                // commit writes synchronously, and each setter commits on its own, so every
                // persisted value is written as soon as it changes.
                editor.commit();
            }
        }
        return hardwareCode;
    }

    public static String getFallback() {
        return empty;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String s) {
        userName = s;
        if (editor != null) {
            editor.putString("user_name", s);
            editor.commit();
        }
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(String s) {
        accessToken = s;
        if (editor != null) {
            editor.putString("access_token", s);
            editor.commit();
        }
    }

    public static boolean hasAccessToken() {
        return !TextUtils.isEmpty(instance.accessToken);
    }

    public final String getSessionKey() {
        return sessionKey;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final String getDeviceKey() {
        return deviceKey;
    }

    // Combines digests of the build serial, the telephony device id and the device serial into one code.
    private String buildHardwareCode() {
        String serial = Build.SERIAL;
        // Null, empty and either spelling of unknown all map to the same sixteen-zero string, so a
        // device that lacks every identifier still yields a fixed code instead of failing.
        if (serial == null || serial.equals("") || serial.equals("unknown") || serial.equals("UNKNOWN")) {
            serial = "0000000000000000";
        }
        Logger.debug(logTag, "android.os.Build.SERIAL:" + serial);
        String serialDigest = Digest.digest(serial);
        Logger.debug(logTag, "android.os.Build.SERIAL:" + serialDigest);
        String deviceId = null;
        try {
            // getDeviceId can throw, for example a SecurityException without the phone-state
            // permission; the exception is logged, deviceId stays null and falls to the
            // placeholder below.
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "deviceId error");
        }
        if (deviceId == null || deviceId.equals("") || deviceId.equals("unknown") || deviceId.equals("UNKNOWN")) {
            deviceId = "0000000000000000";
        }
        Logger.debug(logTag, "deviceId:" + deviceId);
        String deviceIdDigest = Digest.digest(deviceId);
        Logger.debug(logTag, "deviceId:" + deviceIdDigest);
        String deviceSerial = DeviceSerial.getSerial();
        if (deviceSerial == null || deviceSerial.equals("") || deviceSerial.equals("unknown") || deviceSerial.equals("UNKNOWN")) {
            deviceSerial = "0000000000000000";
        }
        Logger.debug(logTag, deviceSerial);
        String deviceSerialDigest = Digest.digest(deviceSerial);
        Logger.debug(logTag, deviceSerialDigest);
        StringBuffer stringBuffer = new StringBuffer();
        // The parts are joined in the order serial, device id, device serial, so changing that
        // order changes the code produced for the same device.
        stringBuffer.append(serialDigest).append(deviceIdDigest).append(deviceSerialDigest);
        return Digest.digest(stringBuffer.toString());
    }
}

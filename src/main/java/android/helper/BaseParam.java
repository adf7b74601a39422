package android.helper;

import android.os.Build;

/**
 * The parameters every camera-cloud request carries about this client.
 */
public class BaseParam {

    public String getClientType() {
        return "android";
    }

    /** a code of this device */
    public String getFeatureCode() {
        // Devices that hide their serial all give the digest of "unknown", so the code is not
        // unique on them.
        return Digest.digest(DeviceSerial.getSerial());
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}

/*
 * Carries a device id and a code alongside the BaseParam fields; DeviceAuthRequest sends them as
 * deviceId and code.
 */
package android.helper;

public final class DeviceAuthParam extends BaseParam {
    private String deviceId;
    private String code;

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }
}

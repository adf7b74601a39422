/*
 * Carries a device id beyond the BaseParam fields; DeviceRequest sends it as deviceId.
 */
package android.helper;

public final class DeviceIdParam extends BaseParam {
    private String deviceId;

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Builds the form list for a device call: the common pairs first, then deviceId from a
 * DeviceIdParam.
 */
package android.helper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class DeviceRequest extends BaseRequest {
    private DeviceIdParam deviceIdParam;

    /**
     * A param of any other type fails the cast after the common pairs have been appended.
     */
    public final List buildParams(BaseParam param) {
        super.addCommonParams(param);
        this.deviceIdParam = (DeviceIdParam) param;
        this.params.add(new BasicNameValuePair("deviceId", this.deviceIdParam.getDeviceId()));
        return this.params;
    }
}

/*
 * Builds the form list for a device authorization call: the common pairs first, then deviceId and
 * code.
 */
package android.helper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class DeviceAuthRequest extends BaseRequest {
    private DeviceAuthParam deviceAuthParam;

    /**
     * param must be a DeviceAuthParam; otherwise the cast throws after the common pairs are
     * already appended.
     */
    public final List buildParams(BaseParam param) {
        super.addCommonParams(param);
        this.deviceAuthParam = (DeviceAuthParam) param;
        this.params.add(new BasicNameValuePair("deviceId", this.deviceAuthParam.getDeviceId()));
        this.params.add(new BasicNameValuePair("code", this.deviceAuthParam.getCode()));
        return this.params;
    }
}

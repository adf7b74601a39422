package android.helper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class CameraRequest extends BaseRequest {
    private CameraIdParam cameraIdParam;

    /**
     * The common pairs are appended before the cast, so a param that is not a CameraIdParam throws
     * ClassCastException with six pairs already in params.
     */
    public final List buildParams(BaseParam param) {
        super.addCommonParams(param);
        this.cameraIdParam = (CameraIdParam) param;
        this.params.add(new BasicNameValuePair("cameraId", this.cameraIdParam.getCameraId()));
        return this.params;
    }
}

/*
 * Carries a camera id on top of the BaseParam fields; CameraRequest sends it as cameraId.
 */
package android.helper;

public final class CameraIdParam extends BaseParam {
    private String cameraId;

    public final String getCameraId() {
        return this.cameraId;
    }

    public final void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}

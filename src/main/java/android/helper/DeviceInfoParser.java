/*
 * Parses a device-detail JSON response into the objects passed to the constructor. parse returns
 * null, so callers read the results from those objects afterward. parse first rejects non-200
 * responses through checkResultCode, then fills supportConfig from adUrl and the camera object,
 * fills deviceInfo from the device object, and copies a value from deviceInfo into supportConfig.
 * Finally it fills belongDeviceInfo when a belongDevice object is present. The targets are held in
 * fields, so repeated calls on one parser overwrite the same objects.
 */
package android.helper;

import com.videogo.device.DeviceInfoEx;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoParser extends ResponseParser {
    private DeviceInfoEx deviceInfo;
    private DeviceSupportConfig supportConfig;
    private DeviceInfoEx belongDeviceInfo;

    public DeviceInfoParser(DeviceInfoEx deviceInfoEx, DeviceSupportConfig deviceSupportConfig, DeviceInfoEx belongDeviceInfoEx) {
        this.deviceInfo = deviceInfoEx;
        this.supportConfig = deviceSupportConfig;
        this.belongDeviceInfo = belongDeviceInfoEx;
    }

    /**
     * Does nothing when info or json is null. Otherwise each key is passed to an overloaded setter
     * on info; an absent key gives optInt 0 and optString an empty string.
     */
    private static void fillDeviceInfo(DeviceInfoEx info, JSONObject json) throws JSONException {
        if (info != null && json != null) {
            info.g(json.optInt("belongNo"));
            info.h(json.optInt("belongState"));
            info.f(json.optString("casIp"));
            info.n(json.optInt("casPort"));
            info.o(json.optInt("cloudServiceStatus"));
            info.j(json.optInt("cmdPort"));
            info.b(json.optString("deviceIP"));
            info.a(json.optInt("devicePort"));
            info.a(json.optString("deviceSerial"));
            info.b(json.optInt("deviceStatus"));
            info.g(json.optString("encryptPwd"));
            info.c(json.optInt("httpPort"));
            info.i(json.optInt("isEncrypt"));
            info.l(json.optInt("localCmdPort"));
            info.d(json.optInt("localDevicePort"));
            info.r(json.optInt("localHttpPort"));
            info.c(json.optString("localIp"));
            info.m(json.optInt("localStreamPort"));
            info.d(json.optString("maskIp"));
            info.e(json.optInt("netType"));
            info.e(json.optString("ppvsAddr"));
            info.a((short) json.optInt("ppvsPort"));
            // A JSON null releaseVersion is stored explicitly as an empty string.
            info.h(json.isNull("releaseVersion") ? "" : json.optString("releaseVersion"));
            info.k(json.optInt("streamPort"));
            info.f(json.optInt("upnp"));
            info.j(json.optString("vtmIp"));
            info.p(json.optInt("vtmPort"));
            info.k(json.optString("ttsIp"));
            info.q(json.optInt("ttsPort"));
            info.i(json.optString("supportExt"));
        }
    }

    @Override
    public final Object parse(String str) throws ApiException, JSONException {
        ResponseParser.checkResultCode(str);
        JSONObject json = new JSONObject(str);
        // supportConfig must be non-null, since this call happens before the null check below.
        this.supportConfig.setAdUrl(json.optString("adUrl"));
        DeviceSupportConfig deviceSupportConfig = this.supportConfig;
        // getJSONObject throws JSONException when "camera" is absent or is not an object, so
        // unlike belongDevice it is required for the whole parse.
        JSONObject cameraJson = json.getJSONObject("camera");
        if (!(deviceSupportConfig == null || cameraJson == null)) {
            deviceSupportConfig.setCameraId(cameraJson.optString("cameraId"));
            deviceSupportConfig.setCapability(cameraJson.optString("capability"));
            // A missing camera number defaults to 1, whereas the other integer fields default to
            // 0.
            deviceSupportConfig.setCameraNo(cameraJson.optInt("cameraNo", 1));
            deviceSupportConfig.setDeviceSerial(cameraJson.optString("deviceSerial"));
            deviceSupportConfig.setPermission(cameraJson.optInt("permission"));
            deviceSupportConfig.setStatus(cameraJson.optInt("status"));
            deviceSupportConfig.setType(cameraJson.optInt("type"));
            deviceSupportConfig.setVideoLevel(cameraJson.optInt("videoLevel"));
            deviceSupportConfig.setIsShared(cameraJson.optInt("isShared"));
        }
        fillDeviceInfo(this.deviceInfo, json.getJSONObject("device"));
        // Must follow fillDeviceInfo so it reads the freshly filled deviceInfo. deviceInfo must be
        // non-null here even though fillDeviceInfo tolerates null.
        this.supportConfig.setPayload(this.deviceInfo.d());
        try {
            fillDeviceInfo(this.belongDeviceInfo, json.getJSONObject("belongDevice"));
        } catch (JSONException e) {
            // "belongDevice" is optional
        }
        return null;
    }
}

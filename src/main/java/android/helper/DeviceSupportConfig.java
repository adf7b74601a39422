/*
 * Extends the base config with per-device support flags decoded from the JSON payload, and with
 * camera fields such as cameraId and deviceSerial set through plain setters. Setting a payload
 * stores it in the base class and then fills the flags. copySupportFrom copies the base fields and
 * then the flags. That second step matters because copyFrom assigns the payload without parsing it
 * again.
 */
package android.helper;

import org.json.JSONException;
import org.json.JSONObject;

// 设备支持的功能配置
public final class DeviceSupportConfig extends BaseConfig{
    /**
     * Each flag holds the integer read from its support_* key by the last parsed payload. It is 0
     * if no payload was parsed, or if the key was absent or not numeric.
     */
    private int supportAutoOffline;
    private int supportTalk;
    private int supportDefence;
    private int supportDefencePlan;
    private int supportAlarmVoice;
    private int supportDisk;
    private int supportMessage;
    private int supportPrivacy;
    private int supportEncrypt;
    private int supportCloud;
    private int supportCloudVersion;
    private int supportUpgrade;
    private int supportRelatedDevice = 0;
    private int supportCapture = 0;
    private int supportPtz;
    private int supportModifyPwd = 0;
    private int supportUploadCloudFile = 0;
    private int supportSmartWifi = 0;
    private int supportWifiUserId = 0;
    private int supportWifi = 0;

    private ShareCameraItem shareItem = null;

    // The camera a device reply names.
    private String adUrl;
    private String cameraId;
    private String capability;
    private int cameraNo;
    private String deviceSerial;
    private int permission;
    private int videoLevel;
    private int isShared;

    public final void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public final void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public final void setCapability(String capability) {
        this.capability = capability;
    }

    public final void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public final void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public final void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * BaseConfig has no setter for type, so this one writes the inherited protected field.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public final void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    @Override
    public final void setPayload(String payload) {
        super.setPayload(payload);
        // A payload under 15 characters is stored but not parsed, so the flags keep whatever
        // values they held before.
        if (payload == null || payload.isEmpty() || payload.length() < 15) {
            return;
        }

        try {
            // Example: {"support_talk":1} is 18 characters, so it is parsed. supportTalk becomes 1
            // and every other flag becomes 0, because optInt returns 0 for a missing key.
            JSONObject object = new JSONObject(payload);

			supportTalk = object.optInt("support_talk");
			supportDefence = object.optInt("support_defence");
			supportDefencePlan = object.optInt("support_defenceplan");
			supportDisk = object.optInt("support_disk");
			supportMessage = object.optInt("support_message");
			supportPrivacy = object.optInt("support_privacy");
			supportAlarmVoice = object.optInt("support_alarm_voice");
			supportAutoOffline = object.optInt("support_auto_offline");
            supportEncrypt = object.optInt("support_encrypt");

			supportCloud = object.optInt("support_cloud");
			supportCloudVersion = object.optInt("support_cloud_version");
			supportUpgrade = object.optInt("support_upgrade");
            supportRelatedDevice = object.optInt("support_related_device");
            supportCapture = object.optInt("support_capture");
            supportPtz = object.optInt("support_ptz");

            supportModifyPwd = object.optInt("support_modify_pwd");
            supportUploadCloudFile = object.optInt("support_upload_cloud_file");

            supportSmartWifi = object.optInt("support_smart_wifi");
            supportWifiUserId = object.optInt("support_wifi_userId");
            supportWifi = object.optInt("support_wifi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the base fields and sixteen flags, support_alarm_voice through support_modify_pwd.
     * The upload, smart-wifi and wifi flags and the camera fields keep this object's own values.
     */
    public final void copySupportFrom(DeviceSupportConfig config) {
        copyFrom(config);
        supportAlarmVoice = config.supportAlarmVoice;
        supportAutoOffline = config.supportAutoOffline;
        supportTalk = config.supportTalk;
        supportDefence = config.supportDefence;
        supportDefencePlan = config.supportDefencePlan;
        supportDisk = config.supportDisk;
        supportMessage = config.supportMessage;
        supportPrivacy = config.supportPrivacy;
        supportEncrypt = config.supportEncrypt;
        supportCloud = config.supportCloud;
        supportCloudVersion = config.supportCloudVersion;
        supportUpgrade = config.supportUpgrade;
        supportRelatedDevice = config.supportRelatedDevice;
        supportCapture = config.supportCapture;
        supportPtz = config.supportPtz;
        supportModifyPwd = config.supportModifyPwd;
    }
}

package com.evtetec.balconyagri.entity;

import android.framework.entity.ListEntity;
import android.json.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the list "items" of DeviceInfo entries from the "datas" array.
 */
public class UserDevicesInfoEntity extends ListEntity {
    @Override
    public ListEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            JSONArray datas = JSONHelper.getJSONArray(o, "/datas");
            // If the array fails check, "items" is not replaced.
            if (check(datas)) {
                items = new ArrayList();
                int size = datas.length();
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject data = datas.getJSONObject(i);
                        DeviceInfo item = new DeviceInfo();
                        item.deviceId = JSONHelper.optString(data, "$device_id");
                        item.deviceName = JSONHelper.optString(data, "$device_name");
                        item.plantId = JSONHelper.optString(data, "$plant_id");
                        item.plantName = JSONHelper.optString(data, "$plant_name");
                        item.plantImg = JSONHelper.optString(data, "$plant_img");
                        item.isRunning = JSONHelper.optBoolean(data, "$is_running");
                        // This key is camelCase "isOnline", unlike the snake_case keys around it.
                        item.isOnline = JSONHelper.optBoolean(data, "$isOnline");
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    /**
     * Returns a new list holding only devices with isRunning set. It returns null, not an empty
     * list, when "items" was never built.
     */
    public final ArrayList getRunningDevices() {
        if (items != null) {
            ArrayList devices = new ArrayList();
            // Every element of "items" must be a DeviceInfo, or the loop throws ClassCastException.
            for (DeviceInfo deviceInfo : (ArrayList<DeviceInfo>) items) {
                if (deviceInfo.isRunning) {
                    devices.add(deviceInfo);
                }
            }
            return devices;
        }
        return null;
    }
}

/*
 * Holds one device with its plant, and keeps a static UserDevicesInfoEntity cache of the user's
 * device list. loadDevices pulls the list from the user-devices URL, stores it, tells the listener
 * and then writes the cache to a per-user file. restoreFromCache fills the cache from the
 * pullover's stored data for the same URL and also writes it out. getCachedDevices returns
 * whatever the last load or restore left.
 */
package com.evtetec.balconyagri.entity;

import android.assist.FileHelper;
import android.framework.E;
import android.framework.builder.FilePathBuilder;
import android.framework.entity.Meta;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover;
import android.helper.ApiUrls;
import android.helper.UserPrefs;

import java.io.File;

public final class DeviceInfo extends Meta {
    private static UserDevicesInfoEntity devicesCache;
    public String deviceId;
    public String plantId;
    public String plantName;
    public String plantImg;
    public String deviceName;
    public boolean isOnline;
    public boolean isRunning;
    public boolean available = true;

    /**
     * Joins deviceName and plantName with a dash, so "Pot" and "Basil" give "Pot-Basil". A null
     * plantName appends "null", and a null deviceName throws NullPointerException in the
     * StringBuilder constructor.
     */
    public final String getDisplayName() {
        StringBuilder sb = new StringBuilder(deviceName);
        sb.append("-").append(plantName);
        return sb.toString();
    }

    public static UserDevicesInfoEntity getCachedDevices() {
        return devicesCache;
    }

    public static void loadDevices(final DeviceLoadListener listener) {
        // Cleared first, so readers get null instead of a stale list until this pull succeeds.
        devicesCache = null;
        DataPullover dp = new DataPullover(E.sAppContext);
        dp.pullData(-1, ApiUrls.userDevicesUrl(), UserDevicesInfoEntity.class, null, new Pullover.OnPullListener() {
            @Override
            public void onPulled(int tag, Object data, String msg) {
                devicesCache = (UserDevicesInfoEntity) data;
                if (listener != null) {
                    listener.onLoaded(devicesCache);
                }
                // Runs after the listener, so an exception thrown by the listener skips the file
                // write.
                saveToFile();
            }

            @Override
            public void onError(int tag, String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }
        }, true);
    }

    public static void restoreFromCache() {
        getCacheFilePath();
        devicesCache = (UserDevicesInfoEntity) DataPullover.getData(ApiUrls.userDevicesUrl(), UserDevicesInfoEntity.class);
        saveToFile();
    }

    public static void saveToFile() {
        String dir = FilePathBuilder.create().append("cache").toFilePath();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileHelper.objToFile(devicesCache, getCacheFilePath());
    }

    /**
     * Package-private; the file name includes the saved user name, so each user gets a separate
     * cache file.
     */
    static String getCacheFilePath() {
        return FilePathBuilder.create().append("cache")
                .append("data_device_" + UserPrefs.load().userName)
                .toFilePath();
    }
}

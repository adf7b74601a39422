/*
 * Receives the loaded device list on success, or the error message on failure.
 */
package com.evtetec.balconyagri.entity;

public interface DeviceLoadListener {
    void onLoaded(UserDevicesInfoEntity data);

    void onFailed(String message);
}

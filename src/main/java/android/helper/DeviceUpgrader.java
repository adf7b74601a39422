/*
 * Runs a device upgrade through a lazily fetched CASClient, retrying when an operation value has
 * to be fetched or fetched again. The single instance from getInstance keeps the client and the
 * hardware code once they are first fetched. It reads the access token from UserSession on every
 * request. Results are 0 on success, or 380000 plus the client's last error otherwise.
 */
package android.helper;

import com.hik.CASClient.CASClient;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

// 设备升级封装
public final class DeviceUpgrader {
    private static DeviceUpgrader instance = null;
    private CASClient casClient = null;
    private String cloudKey = null;
    private UserSession settings = null;
    
    private DeviceUpgrader() {
        settings = UserSession.getInstance();
    }
    
    public static DeviceUpgrader getInstance() {
        if (instance == null) {
            instance = new DeviceUpgrader();
        }
        return instance;
    }
    
    // 执行设备升级
    public final int upgradeDevice(DeviceInfoEx deviceInfoEx) {
        int errorCode = 0;
        // When m() returns false, no request is made and 380000 is returned.
        if (deviceInfoEx.m()) {
            int retryCount = 0;
            
            com.hik.CASClient.q upgradeOperation;
            List resultList;
            if (casClient == null) {
                casClient = com.videogo.main.a.a().f();
            }
            
            if (cloudKey == null) {
                cloudKey = UserSession.getInstance().getHardwareCode();
            }
            
            upgradeOperation = new com.hik.CASClient.q();
            upgradeOperation.a = deviceInfoEx.b();
            upgradeOperation.b = deviceInfoEx.c();
            
            // errorCode is reset to 0 after each of the first three failures, so a failing step is
            // tried at most four times before its error is returned.
            while (errorCode == 0 && retryCount <= 3) {
                // 获取升级验证码
                if (deviceInfoEx.j() == null || deviceInfoEx.j().isEmpty()) {
                    String[] serial = {deviceInfoEx.a()};
                    resultList = new ArrayList();
                    if (casClient.getDevOperationCodeEx(upgradeOperation, settings.getAccessToken(), cloudKey, serial, 1, resultList)) {
                        errorCode = 0;
                    } else {
                        errorCode = casClient.getLastError() + 380000;
                    }
                    
                    // Caches are cleared after every fetch attempt, whether it succeeded or not.
                    CacheRegistry.clearCaches();
                    // A reported success with no results still counts as a failure, with code
                    // 380000 plus the last error.
                    if (resultList.size() == 0) {
                        errorCode = 380000 + casClient.getLastError();
                    }
                    if (errorCode == 0) {
                        deviceInfoEx.n(((com.hik.CASClient.l) resultList.get(0)).b);
                        deviceInfoEx.o(((com.hik.CASClient.l) resultList.get(0)).c);
                        deviceInfoEx.s(((com.hik.CASClient.l) resultList.get(0)).d);
                    }
                }
                
                // On a failed fetch, the first three failures reset the code and retry; on the
                // fourth the code is kept and the loop ends.
                if (errorCode != 0) {
                    if (retryCount < 3) {
                        errorCode = 0;
                    }
                    ++retryCount;
                } else {
                    com.hik.CASClient.l upgradeParams = new com.hik.CASClient.l();
                    upgradeParams.a = deviceInfoEx.a();
                    upgradeParams.b = deviceInfoEx.j();
                    upgradeParams.c = deviceInfoEx.k();
                    upgradeParams.d = deviceInfoEx.l();
                    
                    try {
                        if (casClient.devUpgrade(settings.getAccessToken(), upgradeOperation, upgradeParams, true)) {
                            errorCode = 0;
                            break;
                        } else {
                            errorCode = casClient.getLastError() + 380000;
                            // 验证码错误，需要重新获取
                            if (errorCode == 380042 || errorCode == 380003) {
                                deviceInfoEx.n(null);
                                deviceInfoEx.o(null);
                                if (retryCount >= 3) {
                                    break;
                                }
                                errorCode = 0;
                                ++retryCount;
                                continue;
                            }
                            
                            break;
                        }
                    } finally {
                        // Runs after each upgrade attempt, including the break and continue paths.
                        CacheRegistry.clearCaches();
                    }
                }
            }
        } else {
            errorCode = 380000;
        }
        
        return errorCode;
    }
}

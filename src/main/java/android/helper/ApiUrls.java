/*
 * Builds the server request URLs with URLBuilder: each method starts from a path naming a module
 * (login.sp, user.sp, sensor.sp, cron.sp, ctrl.sp, device.sp or plantingPlan.sp), sets an action
 * name and appends query parameters before toURL() renders the string. registerUrl,
 * modifyPasswordUrl and resetPasswordUrl run passwords through MD5.encrypt, while loginUrl appends
 * the password as given. Int arguments are boxed with Integer.valueOf before being appended, and
 * device and task IDs use the three-argument append with true.
 */
package android.helper;

import android.algorithm.MD5;
import android.network.http.URLBuilder;

/**
 * <p>标题：Api接口地址工具类</p>
 */
public final class ApiUrls {
    /** URL构造器 */
    private static URLBuilder basePath(String path) {
        // Each URL starts from URLBuilder.create() with only the path set; callers chain the
        // action and parameters on it.
        return URLBuilder.create().path(path);
    }

    /**
     * 注册账户URL
     * 
     * @param phone 手机号码
     * @param passwd 登录密码
     * @param nickname 用户昵称
     * @param smsCode 短信验证码
     */
    public static String registerUrl(String phone, String passwd, String nickname, String smsCode) {
        String pathParser = "login.sp";
        // The ip parameter is always appended with an empty value.
        return basePath(pathParser).action("userRegister").append("user", phone)
            .append("pwd", MD5.encrypt(passwd)).append("nickname", nickname)
            .append("code", smsCode)
            .append("ip", "").toURL();
    }

    /**
     * 登录URL
     * 
     * @param phone 手机号码
     * @param password 登录密码
     */
    public static String loginUrl(String phone, String password, String deviceToken) {
        String pathParser = "login.sp";
        // Unlike registerUrl and resetPasswordUrl, the password is not hashed here;
        // AccountManager.login and loginAsync pass their password argument straight through.
        return basePath(pathParser).action("userLogin").append("user", phone)
            .append("pwd", password)
            .append("deviceToken", deviceToken)
            .toURL();
    }

    /**
     * 注销URL
     * 
     * @param deviceToken 设备令牌
     */
    public static String logoutUrl(String deviceToken) {
        String pathParser = "login.sp";
        // Only deviceToken is appended, unlike loginUrl which also sends user and pwd.
        return basePath(pathParser).action("userLogout")
            .append("deviceToken", deviceToken)
            .toURL();
    }

    /**
     * 修改密码URL
     * 
     * @param oldPass 旧密码
     * @param newPass 新密码
     */
    public static String modifyPasswordUrl(String oldPass, String newPass) {
        String pathParser = "user.sp";
        // Both old and new passwords are MD5-hashed before being appended.
        return basePath(pathParser).action("modifyPassword")
            .append("old_pwd", MD5.encrypt(oldPass))
            .append("new_pwd", MD5.encrypt(newPass))
            .toURL();
    }

    /** 获取用户设备基本信息URL */
    public static String userDevicesUrl() {
        String pathParser = "user.sp";
        return basePath(pathParser).action("getUserDevicesInfo").toURL(); 
    }

    /**
     * 获取设备实时环境信息URL
     * 
     * @param devID 设备ID
     */
    public static String environmentUrl(String devID) {
        String pathParser = "sensor.sp";
        // device_id goes through the three-argument append with true, as it does in every
        // device-ID URL below.
        return basePath(pathParser).action("getRealtimeEnvironmentFactors")
            .append("device_id", devID, true)
            .toURL(); 
    }

    /**
     * 获取设备定时任务列表状态URL
     * 
     * @param devID 设备ID
     */
    public static String timingTaskStatesUrl(String devID) {
        String pathParser = "cron.sp";
        return basePath(pathParser).action("getCurrentTimingTaskStateList")
            .append("device_id", devID, true)
            .toURL(); 
    }

    /**
     * 执行设备控制URL
     * 
     * @param devID 设备ID
     * @param controlCode 设备控制代码
     */
    public static String controlDeviceUrl(String devID, int controlCode) {
        String pathParser = "ctrl.sp";
        // type is always 1 and controlCode goes into action; for example, controlDeviceUrl("d1",
        // 3) adds device_id d1, type 1 and action 3.
        return basePath(pathParser).action("controlDeviceActoin")
            .append("device_id", devID, true)
            .append("type", Integer.valueOf(1))
            .append("action", Integer.valueOf(controlCode))
            .toURL(); 
    }

    /**
     * 绑定设备URL
     * 
     * @param devID 设备编号
     * @param devName 设备名称
     * @param plantID 植物ID
     * @param cycle 动作参数
     */
    public static String bindDeviceUrl(String devID, String devName, String plantID, int cycle) {
        String pathParser = "device.sp";
        // cycle is sent under the key action; both IDs use the true flag while device_name does
        // not.
        return basePath(pathParser).action("bindDeviceWithUser")
            .append("device_id", devID, true)
            .append("device_name", devName)
            .append("plant_id", plantID, true)
            .append("action", Integer.valueOf(cycle))
            .toURL(); 
    }

    /** 获取植物信息列表 */
    public static String plantsInfoUrl() {
        String pathParser = "plantingPlan.sp";
        return basePath(pathParser).action("getPlantsInfo").toURL(); 
    }

    /**
     * 解绑设备URL
     * 
     * @param devID 设备ID
     */
    public static String unbindDeviceUrl(String devID) {
        String pathParser = "device.sp";
        return basePath(pathParser).action("unbindDeviceWithUser")
            .append("device_id", devID, true)
            .toURL(); 
    }

    /**
     * 获取设备当前状态URL
     * 
     * @param devID 设备ID
     */
    public static String deviceStateUrl(String devID) {
        String pathParser = "ctrl.sp";
        return basePath(pathParser).action("getCurrentDeviceState")
            .append("device_id", devID, true)
            .toURL(); 
    }

    /**
     * 停止定时任务URL
     * 
     * @param devID 设备ID
     * @param taskID 任务ID
     */
    public static String stopTimingTaskUrl(String devID, int taskID) {
        String pathParser = "cron.sp";
        // task_id is boxed and appended with the true flag, like device_id.
        return basePath(pathParser).action("stopTimingTask")
            .append("device_id", devID, true)
            .append("task_id", Integer.valueOf(taskID), true)
            .toURL(); 
    }

    /**
     * 获取验证码
     * 
     * @param phone 手机号码
     * @param op 获取验证码代表的操作
     */
    public static String smsCodeUrl(String phone, int op) {
        String pathParser = "login.sp";
        // op travels under the key action, the same key verifySmsCodeUrl uses for its op.
        return basePath(pathParser).action("getSMSCode")
            .append("phone", phone)
            .append("action", Integer.valueOf(op))
            .toURL(); 
    }

    /**
     * 验证短信验证码
     * 
     * @param phone 手机号码
     * @param smsCode 短信验证码
     * @param op 获取验证码代表的操作
     */
    public static String verifySmsCodeUrl(String phone, String smsCode, int op) {
        String pathParser = "login.sp";
        return basePath(pathParser).action("verifySMSCode")
            .append("phone", phone)
            .append("code", smsCode)
            .append("action", Integer.valueOf(op))
            .toURL(); 
    }

    /**
     * 重置、找回密码URL
     * 
     * @param phone 手机号码
     * @param newPassword 新密码
     * @param smsCode 短信验证码
     */
    public static String resetPasswordUrl(String phone, String newPassword, String smsCode) {
        String pathParser = "login.sp";
        // Uses the same user, pwd and code keys as registerUrl, with the new password hashed.
        return basePath(pathParser).action("resetPassword")
            .append("user", phone)
            .append("pwd", MD5.encrypt(newPassword))
            .append("code", smsCode)
            .toURL(); 
    }

    /**
     * 修改用户昵称URL
     * 
     * @param nickname 用户昵称
     */
    public static String modifyNicknameUrl(String nickname) {
        String pathParser = "user.sp";
        return basePath(pathParser).action("modifyNickname")
            .append("nickname", nickname)
            .toURL(); 
    }

    /** 获取用户信息URL */
    public static String userInfoUrl() {
        String pathParser = "user.sp";
        return basePath(pathParser).action("getUserInfo").toURL(); 
    }

}

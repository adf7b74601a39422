/*
 * Receives a login outcome; AccountManager.loginAsync passes an empty errMsg on success.
 */
package android.helper;

/** 登录回调接口 */
public interface LoginCallback {
    public void onLoginResult(boolean result, String errMsg);
}

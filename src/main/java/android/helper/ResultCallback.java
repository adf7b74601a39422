/*
 * Signals success; AccountManager.logoutRemote calls it when the sign-out reply arrives.
 */
package android.helper;

/** 结果回调接口 */
public interface ResultCallback {
    public void onSuccess();
}

/*
 * Keeps the signed-in user's session both in GlobalState.session and in the private "system.xml"
 * preferences, and tears both down on sign-out. login and loginAsync build the sign-in URL through
 * ApiUrls, fetch a SessionEntity through DataPullover and hand it to saveSession. saveSession
 * stores the session only when check() passes, then sets the uid and sid meta values on URLBuilder
 * and the analytics user ID. logoutRemote may send a sign-out request, then clears the stored keys
 * and session data and calls forceLogout. forceLogout clears the activity stack, starts the login
 * screen and finishes the activity held in E.sMainActivity.
 */
package android.helper;

import android.analytics.AnalyticsAgent;
import android.app.Activity;
import android.assist.Assert;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.framework.E;
import android.framework.context.ActivityGroupHelper;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover;
import android.extend.view.module.ToastConsole;
import android.network.http.URLBuilder;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.AppSessionManager;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.SessionEntity;

import java.util.concurrent.Future;

/** 用户账户管理器 */
public final class AccountManager {
    /** 强制注销 */
    public static void forceLogout() {
        // 置空全局用户数据
        GlobalState.session = null;

        // With no activity held there is nothing to launch from or finish, so only the in-memory
        // session is dropped.
        if (null == E.sMainActivity)
            return;
        
        Activity mainActivity = E.sMainActivity;
        
        // 清空当前Activity堆栈
        ActivityGroupHelper.clear(mainActivity);
        
        // 跳转至登录界面
        Intent loginIntent = new Intent("com.evtetec.balconyagri.user.LoginActivity");
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity forward and closes those above
        // it instead of stacking another copy; is_force_login is set to true for the receiving
        // screen to read.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("is_force_login", true);
        
        if (mainActivity != null) {
            mainActivity.startActivityForResult(loginIntent, 257);
        }
        
        // 关闭主界面
        E.sMainActivity.finish();
        // Clearing the static reference after finish() makes a second forceLogout call return
        // early at the null check.
        E.sMainActivity = null;
    }

    /**
     * 登录（同步）
     * 
     * @param userName 用户账号
     * @param password 账号密码
     * @return { true：登录成功, false：登录失败 }
     */
    public static boolean login(String userName, String password) {
        // DataPullover.getData returns the parsed entity directly, so this call waits for the
        // response; a null or failing entity makes saveSession return false.
        String loginUrl = ApiUrls.loginUrl(userName, password, GlobalState.deviceToken);
        SessionEntity session = (SessionEntity) DataPullover.getData(loginUrl, SessionEntity.class);
        return saveSession(session, userName, password);
    }

    /**
     * 登录（异步）
     * 
     * @param userName 用户账号
     * @param password 账号密码
     * @param callback 账号登录结果回调
     * @return 异步执行的Future
     */
    public static Future loginAsync(final String userName, final String password, final LoginCallback callback) {
        // A new DataPullover is made per call, and the returned Future stands for the pending
        // request.
        DataPullover dataPullover = new DataPullover();
        String urlLoginMethod = ApiUrls.loginUrl(userName, password, GlobalState.deviceToken);
        return dataPullover.pullData(urlLoginMethod, SessionEntity.class, new Pullover.OnPullListener() {
            public void onPulled(int taskID, Object data, String response)
            {
                // saveSession returns false both for a null entity and for one whose check()
                // fails, so success already covers both cases.
                boolean success = AccountManager.saveSession((SessionEntity) data, userName, password);
                // A refused sign-in hands on the server's reason, which the screen toasts.
                if (callback != null)
                    callback.onLoginResult(success, success ? "" : ((SessionEntity) data).message);
            }
            
            public void onError(int taskID, String errorMessage)
            {
                if (callback != null)
                {
                    // When Assert.notEmpty rejects errorMessage, the toast_error_host_connect
                    // string is passed instead, so the callback gets a readable reason.
                    callback.onLoginResult(false, !Assert.notEmpty(errorMessage) ?
                                            E.getString(R.string.toast_error_host_connect) : errorMessage);
                }
            }
        });
    }

    /**
     * 保存用户会话信息
     * 
     * @param session 用户会话实体类
     * @param userName 账号登录用户名
     * @param password 账号登录密码
     */
    static boolean saveSession(SessionEntity session, String userName, String password) {
        // Starts true, and only the null-or-failed-check branch turns it false.
        boolean result = true;
        
        if ((session == null) || (!session.check())) {
            result = false;
        } else {
            // Set before the preferences are written, so the check further down reads this same
            // entity.
            GlobalState.session = session;
            
            // 保存用户会话信息
            String userId = session.uid;
            String sessionId = session.sid;
            String nickname = session.nickname;
            String phone = session.phone;
            String forumUrl = session.forumUrl;
            String mallUrl = session.mallUrl;
            SharedPreferences sharedPreferences =
                E.sAppContext.getSharedPreferences("system.xml", Context.MODE_PRIVATE);
            // All eight keys go in one edit and commit() writes them synchronously; user_name and
            // password come from the caller and the other six from the session, under the same
            // keys UserPrefs.load reads back.
            sharedPreferences.edit().
                putString("user_name", userName).
                putString("user_id", userId).
                putString("password", password).
                putString("session_id", sessionId).
                putString("nickname", nickname).
                putString("phone", phone).
                putString("forum_url", forumUrl).
                putString("mall_url", mallUrl).
                commit();
            
            // Sets uid and sid as general meta on URLBuilder so later URLs built by it can carry
            // them, and ties analytics events to this uid.
            if ((GlobalState.session != null) && (GlobalState.session.check())) {
                // 保存id, sid到URL头文件
                URLBuilder.setGeneralMeta("uid", GlobalState.session.uid, true);
                URLBuilder.setGeneralMeta("sid", GlobalState.session.sid, true);
                
                // 设置AnalyticsApi User ID
                AnalyticsAgent.setUserId(GlobalState.session.uid);
            }
        }
        
        return result;
    }

    /**
     * 注销登录
     * 
     * @return 异步执行的Future
     */
    public static Future logout() {
        // With a null callback the server reply is only shown as a toast.
        return logoutRemote(new DataPullover(), null);
    }

    /**
     * 远程注销
     * 
     * @return 异步执行的Future
     */
    public static Future logoutRemote(final DataPullover dataPullover, final ResultCallback callback)
    {
        Future result = null;
        
        // The remote request is sent only when a pullover is given and a session with a non-empty
        // uid exists; otherwise result stays null, but the local clean-up below still runs.
        if ((dataPullover != null) && (GlobalState.session != null) &&
           (Assert.notEmpty(GlobalState.session.uid))) {
            // 异步远程注销
            String logoutUrl = ApiUrls.logoutUrl(GlobalState.deviceToken);
            result = dataPullover.pullData(logoutUrl, ResultEntity.class, new Pullover.OnPullListener() {
                public void onPulled(int taskID, Object data, String response)
                {
                    // The callback runs first, then the server's message is toasted.
                    ResultEntity resultEntity = (ResultEntity) data;
                    if (callback != null)
                        callback.onSuccess();
                    ToastConsole.show(resultEntity.message);
                }
                
                public void onError(int taskID, String errorMessage)
                {
                    ToastConsole.show(errorMessage);
                }
            });
        }
        
        // 清空账户记录登录缓存信息
        SharedPreferences sharedPreferences = E.sAppContext
                .getSharedPreferences("system.xml", Context.MODE_PRIVATE);
        // user_name is not removed, so after sign-out UserPrefs.load still returns the last
        // account name while the password and session fields come back empty.
        sharedPreferences.edit()
                .remove("user_id")
                .remove("password")
                .remove("session_id")
                .remove("nickname")
                .remove("phone")
                .remove("forum_url")
                .remove("mall_url")
                .commit();
        
        // 清空会话数据
        AppSessionManager.clearSessionData();
        // Local clean-up does not wait for the remote request: it runs as soon as pullData has
        // returned its Future.
        AppSessionManager.clearCaches();
        
        // 强制注销
        forceLogout();

        // Null when no remote request was sent.
        return result;
    }
}

/*
 * Holds the account data kept in the private "system.xml" preferences under the keys
 * AccountManager.saveSession writes. load reads all eight keys into a new instance, with an empty
 * string for any missing key. updateProfile overwrites only nickname, forum_url and mall_url.
 */
package android.helper;

import android.assist.Assert;
import android.content.Context;
import android.content.SharedPreferences;
import android.framework.E;

/** 用户会话信息记录 */
public final class UserPrefs {
    public String userId;
    public String password;
    public String userName;
    public String nickname;
    public String phone;
    public String sessionId;
    public String mallUrl;
    public String forumUrl;
    
    /** 加载保存账户登录信息 */
    public static UserPrefs load() {
        SharedPreferences sharedPreferences =
            E.sAppContext.getSharedPreferences("system.xml", Context.MODE_PRIVATE);
        
        UserPrefs prefs = new UserPrefs();
        prefs.userName = sharedPreferences.getString("user_name", "");
        // After logoutRemote only user_name is left, so load then returns the last user name with
        // every other field empty.
        prefs.password = sharedPreferences.getString("password", "");
        prefs.userId = sharedPreferences.getString("user_id", "");
        prefs.sessionId = sharedPreferences.getString("session_id", "");
        prefs.nickname = sharedPreferences.getString("nickname", "");
        prefs.phone = sharedPreferences.getString("phone", "");
        prefs.forumUrl = sharedPreferences.getString("forum_url", "");
        prefs.mallUrl = sharedPreferences.getString("mall_url", "");
        
        return prefs;
    }

    /** 更新账户资料 */
    public static void updateProfile(String nickname, String forumUrl, String mallUrl) {
        SharedPreferences.Editor editor = E.sAppContext
                .getSharedPreferences("system.xml", Context.MODE_PRIVATE).edit();
        
        // A value Assert.notEmpty rejects is skipped, leaving that stored entry unchanged.
        if (Assert.notEmpty(nickname))
            editor.putString("nickname", nickname);
        
        if (Assert.notEmpty(forumUrl))
            editor.putString("forum_url", forumUrl);
        
        if (Assert.notEmpty(mallUrl))
            editor.putString("mall_url", mallUrl);

        // commit() writes synchronously even when none of the three values was put.
        editor.commit();
    }
}

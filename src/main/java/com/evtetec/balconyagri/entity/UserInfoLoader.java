/*
 * Fetches the user's profile from the user-info URL through a DataPullover on the app context. On
 * success it stores the nickname, forum URL and mall URL with UserPrefs.updateProfile, then calls
 * the listener. A null listener is allowed and is skipped.
 */
package com.evtetec.balconyagri.entity;

import android.framework.E;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover;
import android.helper.ApiUrls;
import android.helper.UserPrefs;

public final class UserInfoLoader {
    public static void loadUserInfo(final DoneListener listener) {
        DataPullover pullover = new DataPullover(E.sAppContext);
        pullover.pullData(-1, ApiUrls.userInfoUrl(), UserInfoEntity.class, null, new Pullover.OnPullListener() {
            @Override
            public void onPulled(int tag, Object data, String msg) {
                UserInfoEntity info = (UserInfoEntity) data;
                // The profile is saved before onDone runs, so the update is done before the
                // listener does its work.
                UserPrefs.updateProfile(info.nickname, info.forumUrl, info.mallUrl);
                if (listener != null) {
                    listener.onDone();
                }
            }

            @Override
            public void onError(int tag, String msg) {
                // errors are ignored; the listener is not notified
            }
        }, true);
    }
}

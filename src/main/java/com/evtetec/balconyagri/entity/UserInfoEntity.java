/*
 * Parses a profile reply after the base parse, only when check() passes, reading the nickname,
 * forum URL and mall URL. UserInfoLoader then hands these three values to UserPrefs.updateProfile.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.PullEntity;
import android.json.JSONHelper;

import org.json.JSONObject;

public class UserInfoEntity extends PullEntity {
    public String nickname;
    public String forumUrl;
    public String mallUrl;

    @Override
    public PullEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            nickname = JSONHelper.optString(o, "$nickname");
            forumUrl = JSONHelper.optString(o, "$forumUrl");
            mallUrl = JSONHelper.optString(o, "$mallUrl");
        }
        return this;
    }
}

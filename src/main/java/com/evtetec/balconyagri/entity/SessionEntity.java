/*
 * Parses a login session reply. After the base parse, and only if check() passes, it copies the
 * user and session ids, phone, nickname, forum and mall links, and the camera flag.
 */
package com.evtetec.balconyagri.entity;

import android.assist.Assert;
import android.framework.entity.PullEntity;
import android.json.JSONHelper;

import org.json.JSONObject;

public class SessionEntity extends PullEntity {
    public String uid;
    public String nickname;
    public String sid;
    public String phone;
    public String mallUrl;
    public String forumUrl;
    public boolean haveCamera;

    @Override
    public PullEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            uid = JSONHelper.optString(o, "$uid");
            sid = JSONHelper.optString(o, "$sid");
            phone = JSONHelper.optString(o, "$phone");
            nickname = JSONHelper.optString(o, "$nickname");
            forumUrl = JSONHelper.optString(o, "$forumUrl");
            mallUrl = JSONHelper.optString(o, "$mallUrl");
            haveCamera = JSONHelper.optBoolean(o, "$haveCamera");
        }
        return this;
    }

    /**
     * True only when both uid and sid are non-empty; phone, nickname and the links are not
     * checked.
     */
    public final boolean isValid() {
        return Assert.notEmpty(uid) && Assert.notEmpty(sid);
    }
}

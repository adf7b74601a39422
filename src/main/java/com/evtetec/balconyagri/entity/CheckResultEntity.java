/*
 * Parses a pulled JSON reply and, only when check() passes after the base parse, copies the
 * "$datas" string into datas.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.PullEntity;
import android.json.JSONHelper;

import org.json.JSONObject;

public class CheckResultEntity extends PullEntity {
    public String datas;

    @Override
    public PullEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            datas = JSONHelper.optString(o, "$datas");
        }
        return this;
    }
}

/*
 * Reads the water and nutrient flags from a pulled JSON reply after the base parse, only if
 * check() passes; otherwise both keep their prior values, which are false on a new object.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.PullEntity;
import android.json.JSONHelper;

import org.json.JSONObject;

public class ControlStateEntity extends PullEntity {
    public boolean water;
    public boolean nutrient;

    @Override
    public PullEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            water = JSONHelper.optBoolean(o, "$water");
            nutrient = JSONHelper.optBoolean(o, "$nutrient");
        }
        return this;
    }
}

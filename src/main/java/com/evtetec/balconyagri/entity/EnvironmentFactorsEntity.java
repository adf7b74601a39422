/*
 * Reads the EC, temperature and humidity values from a pulled JSON reply after the base parse,
 * only when check() passes. All three are kept as strings and are not parsed into numbers.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.PullEntity;
import android.json.JSONHelper;

import org.json.JSONObject;

public class EnvironmentFactorsEntity extends PullEntity {
    public String ec;
    public String humidity;
    public String temperature;

    @Override
    public PullEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            ec = JSONHelper.optString(o, "$ec");
            temperature = JSONHelper.optString(o, "$temperature");
            humidity = JSONHelper.optString(o, "$humidity");
        }
        return this;
    }
}

/*
 * Parses a pulled JSON reply into PlantItem objects taken from the "datas" array, each with an id,
 * a name and an image string. The base parse runs first, and the list is built only when both
 * check() and check(datas) pass.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.ListEntity;
import android.json.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the list "items" of PlantItem entries from the "datas" array.
 */
public class PlantListEntity extends ListEntity {
    @Override
    public ListEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            JSONArray datas = JSONHelper.getJSONArray(o, "/datas");
            // A failing array leaves "items" untouched, so callers must handle null or an earlier
            // list.
            if (check(datas)) {
                // A new list replaces any earlier one, so parsing again never adds to old items.
                items = new ArrayList();
                int size = datas.length();
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject data = datas.getJSONObject(i);
                        PlantItem item = new PlantItem();
                        item.plantId = JSONHelper.optString(data, "$plant_id");
                        item.plantName = JSONHelper.optString(data, "$plant_name");
                        item.plantImg = JSONHelper.optString(data, "$plant_img");
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }
}

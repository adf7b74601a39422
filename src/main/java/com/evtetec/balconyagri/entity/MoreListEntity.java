package com.evtetec.balconyagri.entity;

import android.framework.entity.ListEntity;
import android.json.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the list "items" of MenuItem entries from "menu_list".
 */
public class MoreListEntity extends ListEntity {
    @Override
    public ListEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            JSONArray menuList = JSONHelper.getJSONArray(o, "/menu_list");
            // If the array fails check, "items" is left as the base parse set it and is not replaced
            // with an empty list.
            if (check(menuList)) {
                items = new ArrayList();
                int size = menuList.length();
                for (int i = 0; i < size; i++) {
                    // A bad element is logged and skipped, so the list can be shorter than the
                    // array and indexes may not match.
                    try {
                        JSONObject menu = menuList.getJSONObject(i);
                        MenuItem item = new MenuItem();
                        item.title = JSONHelper.optString(menu, "$title");
                        item.subtitle = JSONHelper.optString(menu, "$subtitle");
                        item.icon = JSONHelper.optString(menu, "$icon");
                        item.hasNext = JSONHelper.optBoolean(menu, "$next");
                        // The "on_off" key fills switchOn and the "next" key fills hasNext.
                        item.switchOn = JSONHelper.optBoolean(menu, "$on_off");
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

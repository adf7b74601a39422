/*
 * Parses a menu from a JSON stream: base fields through the parent parse, then each object in
 * menu_list becomes an Item with title, subtitle and icon.
 */
package android.framework.entity;

import android.assist.StreamHelper;
import android.json.JSONHelper;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜单：JSON的menu_list中每一项（title、subtitle、icon）为一个菜单项。
 */
public class MenuEntity extends ListEntity {
	private static final long serialVersionUID = 1L;

	public static class Item extends Meta {
		private static final long serialVersionUID = 1L;
		public String title;
		public String subtitle;
		public String icon;
	}

	public MenuEntity parse(InputStream is) throws Exception {
		JSONObject o = new JSONObject(StreamHelper.getContent(is));
		super.parse(o);
		JSONArray menuList = JSONHelper.getJSONArray(o, "/menu_list");
		// A fresh list on each call, so parsing twice replaces the items instead of appending, and
		// a missing menu_list leaves an empty list rather than null.
		items = new ArrayList();
		for (int i = 0; menuList != null && i < menuList.length(); i++) {
			// getJSONObject throws if an entry is not an object, which fails the whole parse.
			JSONObject menu = menuList.getJSONObject(i);
			Item item = new Item();
			item.title = JSONHelper.optString(menu, "$title");
			item.subtitle = JSONHelper.optString(menu, "$subtitle");
			item.icon = JSONHelper.optString(menu, "$icon");
			items.add(item);
		}
		return this;
	}
}

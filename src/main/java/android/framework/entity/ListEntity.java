/*
 * A PullEntity holding an untyped items list that subclasses fill; parse only narrows the return
 * type.
 */
package android.framework.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带一个列表的实体。
 */
public class ListEntity extends PullEntity {

	private static final long serialVersionUID = 1L;

	public ArrayList items;

	@Override
	public ListEntity parse(JSONObject o) {
		super.parse(o);
		return this;
	}

	public boolean check(JSONArray array) {
		// True only for a non-null array with at least one element.
		return array != null && array.length() > 0;
	}
}

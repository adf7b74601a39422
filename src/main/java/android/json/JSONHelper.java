/*
 * Reads values from JSON by path. Every public reader goes through get, which walks the
 * slash-separated nodes and then the key after '$', and each reader converts what it finds or
 * falls back to a default.
 */
package android.json;

import android.assist.FileHelper;
import android.assist.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按路径读JSON："/a/b"逐层进入对象，"$key"为最后取值的键，可合写为"/a/b$key"。
 * 找不到的节点给出null或opt的默认值。
 */
public final class JSONHelper {

	private static final String TAG = "JSONHelper";

	private JSONHelper() {
	}

	/** 读文件中的JSON对象，文件不存在或不是JSON时为null */
	public static JSONObject getJSONObject(String filePath) {
		try {
			String content = FileHelper.getContent(filePath);
			return content == null ? null : new JSONObject(content);
		} catch (Exception e) {
			Log.e(TAG, e);
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject o, String path) {
		Object value = get(o, path);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	public static JSONArray getJSONArray(JSONObject o, String path) {
		Object value = get(o, path);
		return value instanceof JSONArray ? (JSONArray) value : null;
	}

	public static String optString(JSONObject o, String path) {
		Object value = get(o, path);
		// Missing or JSON null gives the empty string; any other value, even a number or an
		// object, gives its toString.
		return value == null ? "" : value.toString();
	}

	public static int optInt(JSONObject o, String path) {
		// Cast from long, so values outside int range wrap around.
		return (int) optLong(o, path);
	}

	public static long optLong(JSONObject o, String path) {
		Object value = get(o, path);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			// Text is parsed as a double and then truncated: "12.9" gives 12, and "abc" gives 0.
			return value == null ? 0 : (long) Double.parseDouble(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean optBoolean(JSONObject o, String path) {
		Object value = get(o, path);
		// Only Boolean true or the text "true" in any letter case gives true; a number such as 1
		// gives false.
		return value instanceof Boolean ? (Boolean) value : value != null && "true".equalsIgnoreCase(value.toString());
	}

	/** 路径所指的值，JSON的null与缺失一样为null */
	private static Object get(JSONObject o, String path) {
		if (o == null || path == null) {
			return null;
		}
		// Only the first '$' splits the path. Example: "/datas$url" walks into datas and then
		// reads url; without a '$' the node reached is itself returned, as getJSONObject(o,
		// "/datas") relies on.
		int keyIndex = path.indexOf('$');
		String nodes = keyIndex < 0 ? path : path.substring(0, keyIndex);
		Object current = o;
		for (String node : nodes.split("/")) {
			// Empty parts from a leading or doubled slash are skipped, so "/a" and "a" mean the
			// same.
			if (node.length() > 0) {
				// Once a step reaches a non-object, every later step stays null.
				current = current instanceof JSONObject ? ((JSONObject) current).opt(node) : null;
			}
		}
		if (keyIndex >= 0) {
			current = current instanceof JSONObject ? ((JSONObject) current).opt(path.substring(keyIndex + 1)) : null;
		}
		// opt returns JSONObject.NULL for an explicit null; it is mapped to null so that readers
		// treat it as missing.
		return current == JSONObject.NULL ? null : current;
	}
}

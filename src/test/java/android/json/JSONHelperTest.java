/*
 * Checks JSONHelper's path syntax against one reply object: "/" segments walk into nested objects
 * or arrays, and a "$" suffix reads a key of the node reached. Missing nodes, wrong node types and
 * JSON nulls come back as null or as the getter's default. The last test writes the reply to a
 * temp file and reads it back through the file-path overload.
 */
package android.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

	/**
	 * The reply holds each value shape the tests read: a string, a number kept as a string ("n"),
	 * a boolean, a top-level boolean kept as a string ("flag"), an array and an explicit null.
	 */
	private final JSONObject reply = new JSONObject("{\"code\":0,\"datas\":{\"uid\":\"u1\",\"n\":\"7\",\"on\":true,"
			+ "\"list\":[1,2],\"none\":null},\"flag\":\"true\"}");

	/**
	 * The field initializer can throw a checked exception, so every constructor has to declare it.
	 */
	public JSONHelperTest() throws Exception {
	}

	@Test
	public void pathsWalkNodesThenReadTheKey() {
		assertEquals("u1", JSONHelper.optString(reply, "/datas$uid"));
		// "n" is the string "7", so optInt has to coerce it to 7.
		assertEquals(7, JSONHelper.optInt(reply, "/datas$n"));
		assertTrue(JSONHelper.optBoolean(reply, "/datas$on"));
		// A path of only "$flag" reads a key of the root itself, and the string "true" counts as
		// true.
		assertTrue(JSONHelper.optBoolean(reply, "$flag"));
		assertEquals(2, JSONHelper.getJSONArray(reply, "/datas/list").length());
		assertEquals("u1", JSONHelper.getJSONObject(reply, "/datas").optString("uid"));
	}

	@Test
	public void missingNodesGiveNullOrDefaults() {
		assertNull(JSONHelper.getJSONObject(reply, "/nothing"));
		// "/datas" is an object, so asking for it as an array gives null.
		assertNull(JSONHelper.getJSONArray(reply, "/datas"));
		// A JSON null reads as the empty string.
		assertEquals("", JSONHelper.optString(reply, "/datas$none"));
		assertEquals("", JSONHelper.optString(reply, "/nothing$uid"));
		// The root has no "uid" key, so the long default 0 comes back.
		assertEquals(0, JSONHelper.optLong(reply, "$uid"));
		assertFalse(JSONHelper.optBoolean(null, "$flag"));
	}

	@Test
	public void readsACachedFile() throws Exception {
		File file = File.createTempFile("reply", ".json");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(reply.toString().getBytes("utf-8"));
		}
		assertEquals("u1", JSONHelper.optString(JSONHelper.getJSONObject(file.getPath()), "/datas$uid"));
		assertNull(JSONHelper.getJSONObject(file.getPath() + ".missing"));
	}
}

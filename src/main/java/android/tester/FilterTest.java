/*
 * Round-trip tests for the two static filter strings: each one is encoded with toCryptograph,
 * logged, then decoded and compared with the original.
 */
package android.tester;

import android.assist.Assert;
import android.assist.Log;
import android.assist.TextEditor;

public class FilterTest extends SuperAndroidTestCase {
	public static String pulledFilter;
	public static String eventFilter;

	public void test_010_PulledFilter() {
		String msg = TextEditor.toCryptograph(pulledFilter);
		Log.e("## PulledFilter: " + msg);
		// When the encoding is empty, the expected value is "" instead of a decode of it.
		assertEquals(pulledFilter, (Assert.notEmpty(msg)) ? TextEditor.fromCryptograph(msg) : "");
	}

	public void test_020_EventFilter() {
		String msg = TextEditor.toCryptograph(eventFilter);
		Log.e("## EventFilter: " + msg);
		assertEquals(eventFilter, (Assert.notEmpty(msg)) ? TextEditor.fromCryptograph(msg) : "");
	}
}

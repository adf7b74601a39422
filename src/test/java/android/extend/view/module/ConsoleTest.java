/*
 * Checks through reflection on the singleton Console that appended text reaches its log view only
 * while the showToConsole setting is on. Each shown line gets a time prefix.
 */
package android.extend.view.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.assist.ClazzLoader;
import android.framework.RuntimeConfigure;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

	@Test
	public void appendedTextShowsOnlyWhileTheConsoleIsEnabled() {
		Console console = Console.getInstance();
		// The log view is private and is read by reflection.
		TextView log = (TextView) ClazzLoader.getFieldValue(console, "logView");
		console.append("关闭时不记录");
		assertEquals("", log.getText().toString());

		ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "showToConsole", true);
		try {
			console.show().append("设备已连接");
			// A line is the time as [HH:mm:ss.mmm] followed by ": ", the text and a newline.
			assertTrue(log.getText().toString().matches("\\[\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\]: 设备已连接\n"));
		} finally {
			// The singleton and the setting outlive this test, so both are put back even when the
			// assertion fails.
			ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "showToConsole", false);
			console.hide();
		}
	}
}

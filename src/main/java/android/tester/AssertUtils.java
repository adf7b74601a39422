/*
 * Logs a warning with the label and the entity's message (added only when it is not empty), then
 * fails the JUnit test unless Assert.checkEntity accepts the entity.
 */
package android.tester;

import android.assist.Assert;
import android.assist.Log;
import android.framework.entity.PullEntity;

public class AssertUtils {
	public static String logTag = AssertUtils.class.getSimpleName();

	public static void assertTrue(String t, PullEntity entity) {
		String msg = (Assert.notEmpty(entity.message)) ? ": " + entity.message : "";
		Log.w(logTag, "## == " + t + msg + " ==");
		junit.framework.Assert.assertTrue(Assert.checkEntity(entity));
	}
}

/*
 * Base class for Android tests. setUp waits 200 ms after the framework setup. The helpers expose
 * the test package's Context and Resources by reading AndroidTestCase's mTestContext field through
 * reflection.
 */
package android.tester;

import android.assist.ClazzLoader;
import android.content.Context;
import android.content.res.Resources;
import android.test.AndroidTestCase;

public class SuperAndroidTestCase extends AndroidTestCase {
	public static String logTag = SuperAndroidTestCase.class.getSimpleName();

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		Thread.sleep(200L);
	}

	protected Resources getTestResource() {
		Context testContext = getTestContext();
		// Returns null when the reflective read gives no context.
		return (testContext == null) ? null : testContext.getResources();
	}

	protected Context getTestContext() {
		// the test context is only reachable through the private field of AndroidTestCase
		return (Context) ClazzLoader.getFieldValue(AndroidTestCase.class, this, "mTestContext");
	}
}

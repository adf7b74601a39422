/*
 * Stand-in for android.test.AndroidTestCase (the platform's test library, not served): a JUnit 3
 * test case that is given the context it runs in.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {

	private Context mTestContext;

	public void setContext(Context context) {
		mTestContext = context;
	}
}

/*
 * Stand-in for android.test.AndroidTestCase (the platform's test library, not served): a JUnit 3
 * test case that is given the context it runs in.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {

	protected Context mContext;
	private Context mTestContext;

	public void setContext(Context context) {
		mContext = context;
		mTestContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}

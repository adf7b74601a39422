/*
 * Base JUnit TestCase that passes both constructors to the parent and adds only a logTag; setUp
 * just calls the parent.
 */
package android.tester;

import junit.framework.TestCase;

public class SuperTestCase extends TestCase {

	public SuperTestCase() {
		super();
	}

	public SuperTestCase(String name) {
		super(name);
	}

	public static String logTag = SuperTestCase.class.getSimpleName();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}
}

/*
 * Runs the project's JUnit 3 AndroidTestCase suites from inside a Robolectric JUnit 4 test,
 * handing each case the Robolectric application as its context. FilterTest's static class names
 * are set before the suite is built.
 */
package android.tester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.framework.event.EventAgent;
import android.test.AndroidTestCase;

import com.evtetec.balconyagri.filter.BalconyAgriPulledFilter;

import java.util.Enumeration;

import junit.framework.Test;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TesterTest {

	@org.junit.Test
	public void theProjectsOwnTestCasesPass() {
		FilterTest.pulledFilter = BalconyAgriPulledFilter.class.getName();
		FilterTest.eventFilter = EventAgent.class.getName();
		// Each class becomes a nested TestSuite, so the outer loop yields suites and the inner
		// loop yields the cases that need setContext.
		TestSuite all = new TestSuite(DeveloperIdTest.class, FilterTest.class, KeyStoreTest.class);
		for (Enumeration<Test> suites = all.tests(); suites.hasMoreElements(); ) {
			for (Enumeration<Test> cases = ((TestSuite) suites.nextElement()).tests(); cases.hasMoreElements(); ) {
				((AndroidTestCase) cases.nextElement()).setContext(RuntimeEnvironment.getApplication());
			}
		}
		TestResult result = new TestResult();
		all.run(result);
		// The three classes hold six test methods in all; any other count means a method was
		// added, removed or not found.
		assertEquals(6, result.runCount());
		// The message carries the failures and errors, so a failed run shows which case broke.
		assertTrue(result.failures() + " " + result.errors(), result.wasSuccessful());
	}
}

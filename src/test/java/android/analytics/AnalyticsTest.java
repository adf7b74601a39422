/*
 * Checks through Robolectric's log capture that a sign-in against a local test server records a
 * timed request event, its end with the login method, and the user's id, and that a direct event
 * is logged once.
 */
package android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.helper.AccountManager;
import android.algorithm.MD5;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/**
	 * Gathers, in order, every message logged so far under the analytics tag; each call reads the
	 * full log afresh.
	 */
	private static List<String> flurry() {
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			logged.add(item.msg);
		}
		return logged;
	}

	@Test
	public void aSignInsRequestAndUserIdReachTheAnalytics() throws Exception {
		BalconyServer server = AppRun.startServer();
		try {
			BalconyServer.Account account = server.addAccount("13800000011", "pw11", "小郑");
			assertTrue(AccountManager.login(account.phone, MD5.encrypt("pw11")));
			List<String> logged = flurry();
			// The start of a timed getData event must appear, and one line must end it carrying
			// method=userLogin.
			assertTrue(logged.toString(), logged.contains("logEvent getData timed=true"));
			assertTrue(logged.toString(), logged.stream().anyMatch(
					line -> line.startsWith("endTimedEvent getData") && line.contains("method=userLogin")));
			assertTrue(logged.toString(), logged.contains("setUserId " + account.uid));
			AnalyticsAgent.logEvent("openMenu");
			// The log is read again here, and exactly one openMenu line must appear.
			assertEquals(1, flurry().stream().filter(line -> line.startsWith("logEvent openMenu")).count());
		} finally {
			server.stop();
		}
	}
}

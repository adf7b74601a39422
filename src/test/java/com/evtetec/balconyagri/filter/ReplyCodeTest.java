/*
 * Drives the app against server replies that carry special codes: an unknown session, a required
 * update and an exit code. setUp signs an account with one device in to home on a fresh server,
 * and tearDown stops it.
 */
package com.evtetec.balconyagri.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.more.SettingsActivity;
import com.evtetec.balconyagri.user.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplyCodeTest {

	private BalconyServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		BalconyServer.Account account = server.addAccount("13800000007", "pw7", "小孙");
		server.addDevice(account, "D501", "厨房", "1");
		main = AppRun.home(account, "pw7");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void anUnknownSessionSignsOut() {
		// With every session dropped, the next request the app makes is answered as an unknown
		// session.
		server.dropSessions();
		// unbinding from the device list, which is in front of home
		((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// Home is stopped once settings is in front, so that home, not settings, is the screen
		// behind.
		SettingsActivity settings = AppRun.follow(main, SettingsActivity.class);
		AppRun.stop(main);
		((ListView) settings.findViewById(R.id.lv_devices)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
		// The first confirm answers the unbind question; the unbind request then fails, and a
		// second dialog with the sign-in-expired message appears.
		AppRun.confirmDialog();
		AppRun.waitFor(() -> "登录已失效，请重新登录".equals(AppRun.dialogMessage()));
		AppRun.confirmDialog();
		// Home, not settings, starts the login screen, and it is finishing with is_force_login set
		// on the intent.
		LoginActivity login = AppRun.follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertTrue(login.getIntent().getBooleanExtra("is_force_login", false));
	}

	@Test
	public void anUpdateReplyDownloadsAndInstallsThePackageItNames() {
		server.requireUpdate(2);
		main.findViewById(R.id.ib_nutrient).performClick();
		// The install intent is started from the application context, so it is looked up on the
		// application's shadow, not on home.
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded package must be a non-empty file.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void anExitReplyEndsTheProcess() {
		// Every reply now carries code -1 and that message.
		server.answerAll(-1, "服务维护中");
		// the pump button makes a single request
		AppRun.assertExits(() -> {
			main.findViewById(R.id.ib_nutrient).performClick();
			AppRun.waitFor(() -> "服务维护中".equals(AppRun.latestToast()));
			// The toast shows first; the exit must come from messages that fall due within the
			// next 500 ms of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		});
	}
}

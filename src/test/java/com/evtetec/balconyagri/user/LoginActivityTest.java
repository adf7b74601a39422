/*
 * Tests the sign-in screen against a server account that owns three devices, one of which, D003,
 * is set not running. A saved account signs in on its own, and the home pager then shows only the
 * two running devices; without a saved account the form stays. Signing in by hand is checked with
 * a wrong and a right password, and empty fields are refused before any request.
 */
package com.evtetec.balconyagri.user;

import static com.evtetec.balconyagri.AppRun.follow;
import static com.evtetec.balconyagri.AppRun.latestToast;
import static com.evtetec.balconyagri.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private BalconyServer server;
	private BalconyServer.Account account;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		account = server.addAccount("13800000001", "secret1", "小王");
		server.addDevice(account, "D001", "阳台东", "1");
		server.addDevice(account, "D002", "阳台西", "2");
		// D003 is marked not running, so the home screen leaves it out: three devices give two
		// pages.
		server.addDevice(account, "D003", "仓库", "3").running = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void savedAccountSignsInAndOpensItsRunningDevices() {
		// Saving the account before the screen opens is what lets it sign in without any input.
		AppRun.saveAccount(account, "secret1");
		LoginActivity login = AppRun.signInScreen();
		MainActivity main = follow(login, MainActivity.class);
		assertTrue(login.isFinishing());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_devices);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("阳台东-生菜", pager.getAdapter().getPageTitle(0).toString());
		// There is one dot per page, so two dots.
		assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.ll_pager_points)).getChildCount());
	}

	@Test
	public void withoutSavedAccountTheFormStays() throws Exception {
		LoginActivity login = AppRun.signInScreen();
		// Gives any background sign-in time to start and finish before the test checks that
		// nothing was launched.
		Thread.sleep(300);
		AppRun.waitFor(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
	}

	private void signIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// The fields are set directly and the button clicked; the reply arrives later, so callers
		// either wait on the toast or follow the next screen.
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void signingInByHandOpensHomeWithTheRightPasswordOnly() {
		LoginActivity login = AppRun.signInScreen();
		signIn(login, "13800000001", "wrong");
		// A wrong password ends in the server's error toast, and no activity is started.
		waitFor(() -> "用户名或密码错误".equals(latestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());

		signIn(login, "13800000001", "secret1");
		MainActivity main = follow(login, MainActivity.class);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_devices)).getAdapter().getCount());
	}

	@Test
	public void emptyFieldsToastBeforeAnyRequest() {
		LoginActivity login = AppRun.signInScreen();
		signIn(login, "", "secret1");
		// These toasts are read straight after the click with no wait, because the empty-field
		// checks give their toast without a server reply.
		assertEquals("请输入手机号", latestToast());
		signIn(login, "13800000001", "");
		assertEquals("请输入密码", latestToast());
	}
}

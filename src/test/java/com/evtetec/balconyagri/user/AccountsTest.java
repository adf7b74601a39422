/*
 * Covers the account flows end to end against a local server: registration, a taken phone, the
 * licence page, password recovery, nickname, password and phone changes, and signing out. Most
 * tests walk a chain of screens with follow, fill fields with type, confirm dialogs with
 * confirmDialog, and wait for the server's reply through waitFor and the latest toast. The server
 * supplies the SMS codes it issued through smsCode. signsIn checks the outcome by signing in
 * directly with AccountManager using an MD5 digest of the password. Flows that the sign-in form
 * starts for a result end with handResultBack, after which the form shows the phone that was used.
 */
package com.evtetec.balconyagri.user;

import static com.evtetec.balconyagri.AppRun.confirmDialog;
import static com.evtetec.balconyagri.AppRun.follow;
import static com.evtetec.balconyagri.AppRun.latestToast;
import static com.evtetec.balconyagri.AppRun.type;
import static com.evtetec.balconyagri.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.algorithm.MD5;
import android.content.Intent;
import android.helper.AccountManager;
import android.helper.UserPrefs;
import android.widget.ListView;
import android.widget.TextView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.more.WebContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private BalconyServer server;
	private BalconyServer.Account account;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		// Each test gets a fresh server holding this account with password old-pw; some tests add
		// accounts of their own.
		account = server.addAccount("13800000003", "old-pw", "阿花");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static boolean signsIn(String phone, String password) {
		// AccountManager.login takes the MD5 digest, so callers pass the plain password and this
		// helper hashes it.
		return AccountManager.login(phone, MD5.encrypt(password));
	}

	private UserCenterActivity userCentre() {
		MainActivity main = AppRun.home(account, "old-pw");
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// Row 3 of the side menu opens the user centre; unlike the other row helpers, this one
		// also passes the row's view.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		return follow(main, UserCenterActivity.class);
	}

	@Test
	public void registeringANewPhoneLetsItSignIn() {
		LoginActivity login = AppRun.signInScreen();
		login.findViewById(R.id.tv_register).performClick();
		// The intent of the form's for-result request is kept so the final result can be matched
		// to it.
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.et_phone, "13800000009");
		type(register, R.id.et_password, "new-pw");
		register.findViewById(R.id.bt_register).performClick();
		// With only the phone and password filled in, the nickname check fails first with its
		// toast.
		assertEquals("请输入昵称", latestToast());

		type(register, R.id.et_nickname, "新人");
		register.findViewById(R.id.bt_register).performClick();
		// Registering asks for confirmation in a dialog before the code step opens.
		confirmDialog();
		RegisterSecondActivity second = follow(register, RegisterSecondActivity.class);
		// The typed code always differs from the one the server sent: 111111 if the real code is
		// 000000, otherwise 000000.
		type(second, R.id.et_check_code, "000000".equals(server.smsCode("13800000009", 0)) ? "111111" : "000000");
		second.findViewById(R.id.bt_register).performClick();
		waitFor(() -> "验证码错误".equals(latestToast()));
		// A wrong code keeps the second step open so the user can try again.
		assertFalse(second.isFinishing());

		type(second, R.id.et_check_code, server.smsCode("13800000009", 0));
		second.findViewById(R.id.bt_register).performClick();
		// After the right code the step finishes, and the new phone and password sign in.
		waitFor(second::isFinishing);
		assertTrue(signsIn("13800000009", "new-pw"));
		// the sign-in form gets the new phone
		AppRun.handResultBack(login, asked, register, second);
		assertEquals("13800000009", ((TextView) login.findViewById(R.id.et_user_name)).getText().toString());
	}

	@Test
	public void aTakenPhoneIsRefused() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_nickname, "重复");
		// The phone is the one setUp registered, so the server refuses it after the dialog.
		type(register, R.id.et_phone, account.phone);
		type(register, R.id.et_password, "x");
		register.findViewById(R.id.bt_register).performClick();
		confirmDialog();
		waitFor(() -> "该手机号已注册".equals(latestToast()));
		// No next step is started when the server refuses the phone.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void theLicencePageIsTheBundledOne() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_protocol).performClick();
		WebContentActivity page = follow(register, WebContentActivity.class);
		// The licence opens in WebContentActivity from the bundled asset file, not from the
		// server.
		assertEquals("用户协议", page.getTitle());
		// The WebView is taken as the first child of the content frame.
		android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/license/license.html", shadowOf(web).getLastLoadedUrl());
		// the action bar's home arrow closes the page
		page.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		assertTrue(page.isFinishing());
	}

	@Test
	public void recoveringThePasswordReplacesTheOldOne() {
		// This test works on its own account, 17700000003, rather than the one from setUp.
		BalconyServer.Account account = server.addAccount("17700000003", "old-pw", "阿木");
		LoginActivity login = AppRun.signInScreen();
		login.findViewById(R.id.tv_forget_pass).performClick();
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		FindPasswordActivity find = follow(login, FindPasswordActivity.class);
		// A five-digit number is refused before any request, with the phone-format toast.
		type(find, R.id.et_phone, "12345");
		find.findViewById(R.id.bt_get_code).performClick();
		assertEquals("请输入正确的手机号码", latestToast());
		type(find, R.id.et_phone, account.phone);
		find.findViewById(R.id.bt_get_code).performClick();
		confirmDialog();
		FindPasswordSecondActivity second = follow(find, FindPasswordSecondActivity.class);
		// The code the server sent for this phone is typed into the second step, which then opens
		// the third.
		type(second, R.id.et_check_code, server.smsCode(account.phone, 1));
		second.findViewById(R.id.bt_register).performClick();
		FindPasswordThirdlyActivity third = follow(second, FindPasswordThirdlyActivity.class);
		type(third, R.id.et_password, "fresh-pw");
		// Entries that do not match are refused with a toast.
		type(third, R.id.et_confirm_password, "other");
		third.findViewById(R.id.bt_resetpass).performClick();
		assertEquals("两次输入的新密码不一致", latestToast());
		type(third, R.id.et_confirm_password, "fresh-pw");
		third.findViewById(R.id.bt_resetpass).performClick();
		waitFor(third::isFinishing);
		assertTrue(signsIn(account.phone, "fresh-pw"));
		// After the reset, only the new password signs in.
		assertFalse(signsIn(account.phone, "old-pw"));
		AppRun.handResultBack(login, asked, find, second, third);
		assertEquals(account.phone, ((TextView) login.findViewById(R.id.et_user_name)).getText().toString());
	}

	@Test
	public void aNewPasswordEqualToTheSavedOneIsRefused() {
		// The account is saved with old-pw so the third step has a saved password to compare
		// against.
		AppRun.saveAccount(account, "old-pw");
		// The third step is started directly with the extras it reads: the phone and a code.
		Intent intent = new Intent().putExtra("user_phone", account.phone).putExtra("user_code", "1");
		FindPasswordThirdlyActivity third = Robolectric.buildActivity(FindPasswordThirdlyActivity.class, intent).setup().get();
		type(third, R.id.et_password, "old-pw");
		type(third, R.id.et_confirm_password, "old-pw");
		third.findViewById(R.id.bt_resetpass).performClick();
		// A new password equal to the saved one is refused with a toast.
		assertEquals("新密码不能与原密码相同", latestToast());
	}

	@Test
	public void aNewNicknameShowsInTheUserCentre() {
		UserCenterActivity centre = userCentre();
		TextView nickname = (TextView) centre.findViewById(R.id.tv_nickname);
		// The user centre shows the nickname after the 昵称： prefix.
		assertEquals("昵称：阿花", nickname.getText().toString());
		centre.findViewById(R.id.ll_update_nickname).performClick();
		UpdateNicknameActivity update = follow(centre, UpdateNicknameActivity.class);
		type(update, R.id.et_nickname, "阿草");
		update.findViewById(R.id.bt_submit).performClick();
		waitFor(update::isFinishing);
		// The same TextView updates once the update screen finishes, and the server then holds the
		// new nickname.
		assertEquals("昵称：阿草", nickname.getText().toString());
		assertEquals("阿草", server.account(account.phone).nickname);
	}

	@Test
	public void aPasswordChangeSignsOutAndOnlyTheNewOneSignsIn() {
		UserCenterActivity centre = userCentre();
		centre.findViewById(R.id.ll_update_pass).performClick();
		ModifyPasswordActivity modify = follow(centre, ModifyPasswordActivity.class);
		type(modify, R.id.et_old_password, "not-it");
		type(modify, R.id.et_new_password, "next-pw");
		type(modify, R.id.et_confirm_password, "next-pw");
		modify.findViewById(R.id.btn_modify).performClick();
		// A wrong old password leaves the screen open after the server's reply.
		waitFor(() -> "原密码错误".equals(latestToast()));
		assertFalse(modify.isFinishing());

		type(modify, R.id.et_old_password, "old-pw");
		modify.findViewById(R.id.btn_modify).performClick();
		waitFor(modify::isFinishing);
		// A successful change closes both the change screen and the user centre and clears the
		// saved password; after that, only the new password signs in.
		assertTrue(centre.isFinishing());
		assertEquals("", UserPrefs.load().password);
		assertTrue(signsIn(account.phone, "next-pw"));
		assertFalse(signsIn(account.phone, "old-pw"));
	}

	@Test
	public void aPhoneChangeTakesEffect() {
		UserCenterActivity centre = userCentre();
		centre.findViewById(R.id.ll_update_phone).performClick();
		UpdatePhoneActivity update = follow(centre, UpdatePhoneActivity.class);
		// The current phone is refused before any code is requested.
		type(update, R.id.et_phone, account.phone);
		update.findViewById(R.id.bt_get_code).performClick();
		assertEquals("新手机号不能与原手机号相同", latestToast());
		type(update, R.id.et_phone, "13900000003");
		update.findViewById(R.id.bt_get_code).performClick();
		confirmDialog();
		UpdatePhoneSecondActivity second = follow(update, UpdatePhoneSecondActivity.class);
		type(second, R.id.et_check_code, server.smsCode("13900000003", 2));
		second.findViewById(R.id.bt_register).performClick();
		waitFor(second::isFinishing);
		// The saved user name becomes the new phone, and signing in works with it and the
		// unchanged password.
		assertEquals("13900000003", UserPrefs.load().userName);
		assertTrue(signsIn("13900000003", "old-pw"));
	}

	@Test
	public void signingOutReturnsToTheFormWithThePhoneKept() {
		UserCenterActivity centre = userCentre();
		// The MainActivity to follow is read from E.sMainActivity before the logout click.
		MainActivity main = (MainActivity) android.framework.E.sMainActivity;
		centre.findViewById(R.id.ll_logout).performClick();
		// Signing out starts LoginActivity from the home screen and finishes the home screen; the
		// form keeps the phone but not the password.
		LoginActivity login = follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(account.phone, ((TextView) login.findViewById(R.id.et_user_name)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
	}
}

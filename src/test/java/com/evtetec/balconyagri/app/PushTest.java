/*
 * Signs an account with one device in to home, then delivers push payloads the way the app
 * receives them: a local broadcast with the JSON as an extra. It checks that each payload changes
 * the screen it concerns. Other tests check how screens register with EventDispatcher and what an
 * expired user goes through. setUp waits for the device page's three loads to finish before any
 * test pushes. Each test gets its own server, account and home screen, and the server is stopped
 * after each one.
 */
package com.evtetec.balconyagri.app;

import static com.evtetec.balconyagri.AppRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.assist.ClazzLoader;
import android.content.Intent;
import android.helper.UserPrefs;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.EventListener;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.user.LoginActivity;
import com.evtetec.balconyagri.user.UserCenterActivity;
import com.umeng.message.h;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private BalconyServer server;
	private BalconyServer.Account account;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		account = server.addAccount("13800000006", "pw6", "小钱");
		server.addDevice(account, "D401", "卧室", "1");
		main = AppRun.home(account, "pw6");
		// the page's own first load has answered, so no late reply overwrites what a push shows
		Object page = main.getSupportFragmentManager().findFragmentById(R.id.vp_devices);
		// The three futures are fields of the fragment held in the vp_devices container, read by
		// reflection.
		waitFor(() -> java.util.stream.Stream.of("environmentFuture", "timingFuture", "stateFuture")
				.allMatch(name -> ((java.util.concurrent.Future) ClazzLoader.getFieldValue(page, name)).isDone()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * LocalBroadcastManager delivers through the main looper, so the waitFor with a condition that
	 * already holds only idles the looper once, and the receiver has run before the caller
	 * asserts.
	 */
	private static void push(String json) {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent(h.ACTION_PUSH).putExtra(h.EXTRA_CONTENT, json));
		AppRun.waitFor(() -> true);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void eachPushReachesTheScreenItConcerns() {
		// The readings arrive as strings; the screen adds the "EC: " prefix and the ℃ unit.
		push("{\"alert\":\"FactorsUpdated\",\"deviceID\":\"D401\",\"ec\":\"2.5\",\"temperature\":\"31\",\"humidity\":\"66\"}");
		assertEquals("EC: 2.5", text(R.id.tv_ec));
		assertEquals("31℃", text(R.id.tv_temperature));

		// Type 0 changes the run-status text; type 1 shows the nutrient progress view.
		push("{\"alert\":\"IrrigateStateChanged\",\"deviceID\":\"D401\",\"taskID\":\"7\",\"type\":0,\"state\":1}");
		assertEquals("定时任务执行中", text(R.id.tv_run_status));
		push("{\"alert\":\"IrrigateStateChanged\",\"deviceID\":\"D401\",\"type\":1,\"state\":1}");
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_progress_nutrient).getVisibility());

		// A push for a device not on the page leaves the mask hidden; state 0 for the shown device
		// brings it up.
		push("{\"alert\":\"DeviceOnline\",\"deviceID\":\"OTHER\",\"state\":0}");
		assertEquals(View.GONE, main.findViewById(R.id.mask_view).getVisibility());
		push("{\"alert\":\"DeviceOnline\",\"deviceID\":\"D401\",\"state\":0}");
		assertEquals(View.VISIBLE, main.findViewById(R.id.mask_view).getVisibility());

		server.addDevice(account, "D402", "书房", "2");
		// The method name tells the app which request to repeat; the reloaded list now has two
		// devices, so the pager grows to two pages.
		push("{\"alert\":\"DataUpdated\",\"method\":\"getUserDevicesInfo\"}");
		waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_devices)).getAdapter().getCount() == 2);

		// The nickname changes only on the server, so only a fresh getUserInfo can bring it into
		// UserPrefs.
		account.nickname = "钱多多";
		push("{\"alert\":\"DataUpdated\",\"method\":\"getUserInfo\"}");
		waitFor(() -> "钱多多".equals(UserPrefs.load().nickname));
	}

	/**
	 * Counts the weak references, across every event's list in EventDispatcher's static map, whose
	 * referent is this very object; the comparison is by identity.
	 */
	private static int listening(Object listener) {
		int count = 0;
		for (java.util.List<?> refs : ((java.util.Map<?, java.util.List<?>>) ClazzLoader.getFieldValue(EventDispatcher.class, "listeners")).values()) {
			for (Object ref : refs) {
				count += ((java.lang.ref.WeakReference<?>) ref).get() == listener ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void aScreenListensOnceForEachEventAndNoLongerOnceClosed() {
		EventListener page = (EventListener) main.getSupportFragmentManager().findFragmentById(R.id.vp_devices);
		// Registering the page again for event 1 must not add a duplicate, so the count stays at
		// three, one per event it listens to.
		EventDispatcher.register(1, page);
		assertEquals(3, listening(page));
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// Menu position 3 opens the user centre, which listens to one event.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		UserCenterActivity centre = AppRun.follow(main, UserCenterActivity.class);
		assertEquals(1, listening(centre));
		// Each screen is paused and stopped before it is destroyed, as Android orders it;
		// afterwards none of the three listens to anything.
		for (android.app.Activity screen : new android.app.Activity[] { centre, main }) {
			AppRun.stop(screen);
			new android.app.Instrumentation().callActivityOnDestroy(screen);
		}
		assertEquals(0, listening(page) + listening(centre) + listening(main));
	}

	@Test
	public void anExpiredUserIsSignedOutAfterTheDialog() {
		// the user centre is in front of home
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// Menu position 3 opens the user centre.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		AppRun.follow(main, UserCenterActivity.class);
		AppRun.stop(main);
		push("{\"alert\":\"UserExpired\",\"msg\":\"账号已在别处登录\"}");
		// The dialog shows the push's msg text.
		assertEquals("账号已在别处登录", AppRun.dialogMessage());
		AppRun.confirmDialog();
		// Confirming makes home, the screen behind, start LoginActivity.
		AppRun.follow(main, LoginActivity.class);
	}
}

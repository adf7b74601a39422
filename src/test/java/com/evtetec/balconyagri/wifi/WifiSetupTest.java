/*
 * Walks the router Wi-Fi setup from the sign-in screen through the config, network list, password
 * and reboot screens, against a RouterServer on port 18081 that records what it is sent. setUp
 * calls AppRun.startServer and stops it straight away, then seeds three networks, one of them with
 * an empty name. The tests check which networks the list shows and how, that the chosen name, key
 * type and password reach the router, which then reboots, that an empty scan gives an empty list,
 * and that a locked network with no password is never set.
 */
package com.evtetec.balconyagri.wifi;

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

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import balcony.server.RouterServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.ItemRecord;
import com.evtetec.balconyagri.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

	private RouterServer router;

	@Before
	public void setUp() throws Exception {
		AppRun.startServer().stop();
		router = RouterServer.start(18081);
		// The third network seeded below has an empty name and is left out of the list.
		router.networks.add(new RouterServer.Network("00-11-22-33-44-55", "Green House", 80, 6, 3));
		router.networks.add(new RouterServer.Network("66-77-88-99-AA-BB", "HomeNet", 35, 1, 0));
		router.networks.add(new RouterServer.Network("CC-DD-EE-FF-00-11", "", 50, 11, 3));
	}

	@After
	public void tearDown() {
		router.stop();
	}

	/**
	 * The list is reached through the same screens a user would take: the Wi-Fi button, then Next
	 * on the config screen.
	 */
	private WifiSelectActivity networkList() {
		LoginActivity login = AppRun.signInScreen();
		login.findViewById(R.id.bt_wifi).performClick();
		WifiConfigActivity config = follow(login, WifiConfigActivity.class);
		config.findViewById(R.id.bt_next).performClick();
		return follow(config, WifiSelectActivity.class);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter without a recycled view, so its contents can be
		// checked without laying out the list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theChosenNetworkAndPasswordReachTheRouterWhichReboots() {
		WifiSelectActivity select = networkList();
		ListView list = (ListView) select.findViewById(R.id.lv_wifi_list);
		// Three networks are seeded but only two rows appear, because the one with the empty name
		// is dropped.
		assertEquals(2, list.getAdapter().getCount());
		View garden = row(list, 0), home = row(list, 1);
		// a name keeps its spaces
		assertEquals("Green House", ((TextView) garden.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("HomeNet", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		// The signal icon and the lock differ per network: Green House shows wifi3_3 with the
		// lock, and HomeNet shows wifi2_3 without it.
		assertEquals(R.drawable.wifi3_3, shadowOf(((ImageView) garden.findViewById(R.id.iv_wifi)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, garden.findViewById(R.id.iv_lock).getVisibility());
		assertEquals(R.drawable.wifi2_3, shadowOf(((ImageView) home.findViewById(R.id.iv_wifi)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_lock).getVisibility());

		list.performItemClick(null, 0, 0);
		WifiSetActivity set = follow(select, WifiSetActivity.class);
		assertEquals("Green House", ((TextView) set.findViewById(R.id.tv_wifi_name)).getText().toString());
		type(set, R.id.et_wifi_pass, "garden-key");
		set.findViewById(R.id.bt_conn_wifi).performClick();
		// Connecting asks for confirmation in a dialog before anything is sent to the router.
		confirmDialog();
		WifiRebootActivity reboot = follow(set, WifiRebootActivity.class);
		// By the time the reboot screen is followed, the router has already received the network
		// name, key type 3 and the password.
		assertEquals("Green House", router.chosen.ssid);
		assertEquals("3", router.keyType);
		assertEquals("garden-key", router.password);
		waitFor(reboot::isFinishing);
		assertTrue(router.rebooted);
		// The set screen finishes with result code 2.
		assertEquals(2, shadowOf(set).getResultCode());
	}

	@Test
	public void aRouterSeeingNoNetworkGivesAnEmptyList() {
		router.networks.clear();
		java.util.List<Object> results = new java.util.ArrayList<Object>();
		// The scan goes through WifiSurveyHelper directly, and its callback collects the list it
		// receives.
		android.helper.WifiSurveyHelper.scanWifi(list -> results.add(list));
		waitFor(() -> !results.isEmpty());
		// The first reply is an empty list rather than null.
		assertTrue(((java.util.List) results.get(0)).isEmpty());
	}

	@Test
	public void aLockedNetworkWithoutPasswordIsNotSet() {
		ItemRecord garden = new ItemRecord();
		garden.label = "00-11-22-33-44-55";
		garden.detail = "Green House";
		garden.count = 6;
		garden.level = 3;
		// The network is passed as the wifi_info extra, and no password is typed afterwards.
		Intent intent = new Intent().putExtra("wifi_info", garden);
		WifiSetActivity set = Robolectric.buildActivity(WifiSetActivity.class, intent).setup().get();
		set.findViewById(R.id.bt_conn_wifi).performClick();
		confirmDialog();
		// Without a password the connection fails with a toast, the router never receives a
		// password or a reboot, and the screen stays open.
		waitFor(() -> "连接Wi-Fi失败".equals(latestToast()));
		assertNull(router.password);
		assertFalse(router.rebooted);
		assertFalse(set.isFinishing());
	}
}

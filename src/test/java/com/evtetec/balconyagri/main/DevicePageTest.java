/*
 * Checks the device page on home against server-side device state. Each test sets that state on a
 * fresh server before signing in, so the first load already sees it. The first test then works the
 * stop, nutrient and refresh controls and checks both the server's device flags and the screen.
 * The second covers a stopped task and an offline device.
 */
package com.evtetec.balconyagri.main;

import static com.evtetec.balconyagri.AppRun.latestToast;
import static com.evtetec.balconyagri.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {

	private BalconyServer server;
	private BalconyServer.Account account;
	private BalconyServer.Device device;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		account = server.addAccount("13800000004", "pw4", "小张");
		device = server.addDevice(account, "D201", "南阳台", "2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Package-visible so that other tests in this package can read a TextView of home.
	 */
	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBoxAndItsControlsChangeIt() {
		server.startTimingTask(device);
		MainActivity main = AppRun.home(account, "pw4");
		// Both the readings and the run status must have loaded before any assertion.
		waitFor(() -> text(main, R.id.tv_ec).startsWith("EC: ") && text(main, R.id.tv_run_status).length() > 0);
		// The server derives the readings from the device ID's hash: temperature is 18 + seed % 12
		// and humidity is 40 + seed % 40, so they fall in 18–29 and 40–79.
		int seed = Math.abs("D201".hashCode());
		// The title joins the device name and a crop name with "-".
		assertEquals("南阳台-番茄", text(main, R.id.tv_sys_name));
		assertEquals((18 + seed % 12) + "℃", text(main, R.id.tv_temperature));
		assertEquals((40 + seed % 40) + "%", text(main, R.id.tv_humidity));
		assertEquals("定时任务执行中", text(main, R.id.tv_run_status));
		assertEquals(View.GONE, main.findViewById(R.id.mask_view).getVisibility());
		// The background must become a bitmap that was not made from the bg1 resource.
		waitFor(() -> main.findViewById(R.id.rl_factors).getBackground() instanceof BitmapDrawable
				&& shadowOf(main.findViewById(R.id.rl_factors).getBackground()).getCreatedFromResId() != R.drawable.bg1);

		// Stopping clears the server's taskRunning, and the status falls back to the preparing
		// text.
		main.findViewById(R.id.ib_stop).performClick();
		waitFor(() -> "定时任务已停止".equals(latestToast()));
		assertFalse(device.taskRunning);
		assertEquals("定时任务准备中", text(main, R.id.tv_run_status));

		// The nutrient button toggles: the first click sets the server's flag and shows progress,
		// and the second clears it and hides progress.
		main.findViewById(R.id.ib_nutrient).performClick();
		waitFor(() -> device.nutrient && main.findViewById(R.id.iv_progress_nutrient).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ib_nutrient).performClick();
		waitFor(() -> !device.nutrient && main.findViewById(R.id.iv_progress_nutrient).getVisibility() != View.VISIBLE);

		// The task restarts only on the server, so only the refresh can bring the running status
		// back.
		server.startTimingTask(device);
		main.findViewById(R.id.btn_refresh).performClick();
		waitFor(() -> "定时任务执行中".equals(text(main, R.id.tv_run_status)));
	}

	@Test
	public void aStoppedTaskAndAnOfflineBoxShowAsSuch() {
		server.startTimingTask(device);
		// The task exists but is marked not running, and the device is offline.
		device.taskRunning = false;
		device.online = false;
		MainActivity main = AppRun.home(account, "pw4");
		waitFor(() -> text(main, R.id.tv_run_status).length() > 0);
		assertEquals("定时任务准备中", text(main, R.id.tv_run_status));
		assertEquals(View.VISIBLE, main.findViewById(R.id.mask_view).getVisibility());
		// The offline device must still be bound to the account on the server.
		assertTrue(server.account(account.phone).devices.containsKey("D201"));
	}
}

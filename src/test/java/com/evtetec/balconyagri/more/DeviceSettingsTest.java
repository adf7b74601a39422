/*
 * Tests adding, editing and unbinding devices from the settings screen, which is reached through
 * row 0 of the home screen's side menu, and the market page's tiles. The server holds one account
 * with device D601. After each save or unbind, the tests wait until both the home pager and the
 * settings device list show the new count or title, so the change has passed through the server
 * and back into both screens. Adding a device also drives the barcode capture screen by feeding
 * its camera a frame rendered with ZXing, then hands the capture result back to the add screen by
 * hand.
 */
package com.evtetec.balconyagri.more;

import static com.evtetec.balconyagri.AppRun.follow;
import static com.evtetec.balconyagri.AppRun.latestToast;
import static com.evtetec.balconyagri.AppRun.type;
import static com.evtetec.balconyagri.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.assist.ClazzLoader;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.more.barcode.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

	private BalconyServer server;
	private BalconyServer.Account account;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		account = server.addAccount("13800000008", "pw8", "小周");
		server.addDevice(account, "D601", "露台", "1");
		main = AppRun.home(account, "pw8");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Row 0 of the side menu opens the settings; follow returns the SettingsActivity this click
	 * started as a live screen to work with.
	 */
	private SettingsActivity settings() {
		((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		return follow(main, SettingsActivity.class);
	}

	private ViewPager pager() {
		// The pager is looked up again on each call, so waitFor conditions see the adapter's
		// current count.
		return (ViewPager) main.findViewById(R.id.vp_devices);
	}

	private static void choosePlant(DeviceSettingActivity screen, int position) {
		// The click is repeated inside waitFor until the application's latest popup window exists
		// and is showing, so the plant list is open before it is used.
		waitFor(() -> {
			screen.findViewById(R.id.tv_plant_type).performClick();
			return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
					&& shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
		});
		// The list inside that same latest popup is clicked at the given position, which is also
		// passed as the id.
		View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.popup_item_list)).performItemClick(null, position, position);
	}

	/** a camera frame (luminance plane, then chroma) that holds the text as a QR code */
	private static byte[] frameWith(String text, Camera.Size size) throws Exception {
		// The code is square and sized to the frame height, so on a 640x480 preview it covers
		// columns 0 to 479.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// The frame holds width times height luminance bytes plus half as many chroma bytes; for
		// 640x480 that is 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling with 128 first leaves the chroma plane neutral, because the loop below
		// overwrites only the luminance plane.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Columns past the code's width are never dark, so a strip on the right stays
				// white; dark modules become 0 and everything else 255.
				boolean dark = x < code.getWidth() && code.get(x, y);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void aDeviceAddedWithAScannedIdShowsOnTheHomeScreen() throws Exception {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.btn_add_device).performClick();
		DeviceSettingActivity add = follow(settings, DeviceSettingActivity.class);
		add.findViewById(R.id.btn_save).performClick();
		// Saving with nothing entered fails on the first check, the device id.
		assertEquals("请输入设备编号", latestToast());

		add.findViewById(R.id.btn_2d_barcode).performClick();
		// The scan is started for a result, and the same intent is used both to build the capture
		// screen and to tag the result handed back.
		Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The capture screen's camera field is read by reflection to reach the shadow camera's
		// preview callback.
		Camera camera = (Camera) ClazzLoader.getFieldValue(capture, "camera");
		// A single preview-sized frame holding D777 is enough for the capture screen to finish
		// with RESULT_OK.
		shadowOf(camera).invokePreviewCallback(frameWith("D777", camera.getParameters().getPreviewSize()));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The capture result is delivered to the add screen by hand, paired with the intent that
		// requested it.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("D777", ((TextView) add.findViewById(R.id.et_device_id)).getText().toString());

		// With the id filled in, the checks fail in order: first the name, then the plant type,
		// each with its own toast.
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入设备名称", latestToast());
		type(add, R.id.et_sys_name, "新箱子");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择植物种类", latestToast());
		// Plant position 2 shows as 草莓 in the new page title below.
		choosePlant(add, 2);
		add.findViewById(R.id.btn_save).performClick();
		// The wait covers both conditions: the add screen closes and the pager grows from one page
		// to two.
		waitFor(() -> add.isFinishing() && pager().getAdapter().getCount() == 2);
		// Page titles join the device name and the plant name with a hyphen.
		assertEquals("新箱子-草莓", pager().getAdapter().getPageTitle(1).toString());
		// The settings screen's own device list must also reach two rows.
		waitFor(() -> ((ListView) settings.findViewById(R.id.lv_devices)).getCount() == 2);
	}

	@Test
	public void editingKeepsTheIdAndRenamesThePage() {
		SettingsActivity settings = settings();
		((ListView) settings.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
		DeviceSettingActivity edit = follow(settings, DeviceSettingActivity.class);
		// When editing, the id field is disabled and the scan button is hidden, so the device id
		// cannot be changed.
		assertFalse(edit.findViewById(R.id.et_device_id).isEnabled());
		assertEquals(View.GONE, edit.findViewById(R.id.btn_2d_barcode).getVisibility());
		type(edit, R.id.et_sys_name, "大露台");
		// Plant position 1 shows as 番茄 in the title and is stored as plant id 2 on the server,
		// which the final assert checks.
		choosePlant(edit, 1);
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(() -> edit.isFinishing() && "大露台-番茄".equals(String.valueOf(pager().getAdapter().getPageTitle(0))));
		// The server's record is still found under the unchanged id D601.
		assertEquals("2", account.devices.get("D601").plantId);
	}

	@Test
	public void unbindingRemovesTheDevice() {
		SettingsActivity settings = settings();
		((ListView) settings.findViewById(R.id.lv_devices)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
		// The long-click listener is called directly with null views at position 0, the only
		// device; the dialog names it as name-plant, with D601's plant 1 reading 生菜.
		assertEquals("确定要解绑设备“露台-生菜”吗？", AppRun.dialogMessage());
		AppRun.confirmDialog();
		// Unbinding the only device empties both the pager and the settings list.
		waitFor(() -> pager().getAdapter().getCount() == 0 && ((ListView) settings.findViewById(R.id.lv_devices)).getCount() == 0);
		assertTrue(account.devices.isEmpty());
	}

	@Test
	public void everyMarketTileOpensTheReservePage() {
		FarmerMarketActivity market = Robolectric.buildActivity(FarmerMarketActivity.class).setup().get();
		// The four tiles are clicked in turn, and each must start WebContentActivity on the same
		// reserve page.
		for (int tile : new int[] { R.id.iv_garden, R.id.iv_sprout, R.id.iv_device, R.id.iv_others }) {
			market.findViewById(tile).performClick();
			Intent page = shadowOf(market).getNextStartedActivity();
			assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("http://127.0.0.1:18080/mall/reserve.html", page.getStringExtra("web_url"));
		}
		// Each click started exactly one activity, so the queue is now empty.
		assertNull(shadowOf(market).getNextStartedActivity());
	}
}

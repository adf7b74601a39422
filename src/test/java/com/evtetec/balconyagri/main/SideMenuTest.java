/*
 * Exercises the home screen's side menu against a server that holds one account and one device.
 * One test opens and closes the menu by its button, the menu key, the back key, b() and an edge
 * swipe, and checks c() after each step. The other test clicks every list row in turn and checks
 * the activity or web page each row starts, along with the update check. updateChecks counts log
 * lines under the UmengUpdate tag, and row clicks an item and returns the intent it started.
 */
package com.evtetec.balconyagri.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.more.SettingsActivity;
import com.evtetec.balconyagri.more.WebContentActivity;
import com.evtetec.balconyagri.user.UserCenterActivity;
import com.evtetec.support.slidingmenu.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	private BalconyServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		BalconyServer.Account account = server.addAccount("13800000005", "pw5", "小赵");
		server.addDevice(account, "D301", "客厅", "3");
		main = AppRun.home(account, "pw5");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int updateChecks() {
		// The count comes from ShadowLog and builds up over the whole test, so callers compare it
		// before and after an action.
		return ShadowLog.getLogsForTag("UmengUpdate").size();
	}

	@Test
	public void opensFromItsButtonTheMenuKeyAndASwipeAndBackClosesIt() {
		main.findViewById(R.id.btn_menu).performClick();
		assertTrue(main.c());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.c());
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(main.c());
		main.b();
		assertFalse(main.c());

		SlidingMenu menu = main.a();
		// The drag starts 5 pixels inside the right edge and moves 200 pixels left in two
		// 100-pixel steps, lifting 50 ms after the move.
		float edge = menu.getWidth() - 5, y = menu.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, edge, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, edge - 100, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, edge - 200, y, 0));
		assertTrue(main.c());
	}

	private Intent row(int position) {
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// The row's position is also passed as its id, and no row view is supplied.
		list.performItemClick(null, position, position);
		// getNextStartedActivity takes the intent off the queue, so each call sees only the
		// activity started by the latest click, or null if that click started none.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachRowDoesItsJob() {
		// One update check has already been logged by the time the home screen is up, so the count
		// starts at 1.
		assertEquals(1, updateChecks());
		assertEquals(SettingsActivity.class.getName(), row(0).getComponent().getClassName());
		Intent forum = row(1);
		assertEquals(WebContentActivity.class.getName(), forum.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/forum/", forum.getStringExtra("web_url"));
		assertEquals("社区", forum.getStringExtra("web_title"));
		// The third row is checked only by the URL it opens.
		assertEquals("http://127.0.0.1:18080/mall", row(2).getStringExtra("web_url"));
		assertEquals(UserCenterActivity.class.getName(), row(3).getComponent().getClassName());
		// The fifth row (index 4) shows up through a second UmengUpdate log line and the checking
		// toast, not through an activity.
		row(4);
		assertEquals(2, updateChecks());
		assertEquals("正在检查更新…", AppRun.latestToast());
		Intent about = row(5);
		assertEquals("http://127.0.0.1:18080/mobile/about-app.html", about.getStringExtra("web_url"));
		assertEquals("关于", about.getStringExtra("web_title"));
	}
}

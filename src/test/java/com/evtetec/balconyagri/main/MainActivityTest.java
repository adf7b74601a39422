/*
 * Drives the home screen under Robolectric against a local BalconyServer seeded with one account
 * that owns three devices, so the device pager has three pages and three dots. Each test starts a
 * fresh server and signs in through AppRun.home, then works the view tree directly: it switches
 * pager pages, sends synthetic swipes to the SlidingMenu, clicks the help button and sends back
 * keys. The swipe and dots helpers are used as a pair: swipe moves the screen, and dots reads
 * which dot is highlighted from the drawable resource each ImageView was built from.
 */
package com.evtetec.balconyagri.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.more.WebContentActivity;
import com.evtetec.support.slidingmenu.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private BalconyServer server;
	private MainActivity main;

	/**
	 * The server must be running and hold the devices before AppRun.home signs in, because the
	 * home screen's pages come from the devices added here.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		BalconyServer.Account account = server.addAccount("13800000002", "pw2", "老李");
		server.addDevice(account, "D101", "东窗", "1");
		server.addDevice(account, "D102", "西窗", "2");
		server.addDevice(account, "D103", "南窗", "3");
		main = AppRun.home(account, "pw2");
	}

	@After
	public void tearDown() {
		// Each test starts its own server in setUp, so each one is stopped here.
		server.stop();
	}

	@Test
	public void pagesMoveTheDotAndHelpOpensItsPage() {
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_pager_points);
		ImageView first = (ImageView) dots.getChildAt(0), second = (ImageView) dots.getChildAt(1);
		// Before any page change, the first two dots must already use different drawables, so the
		// later resource-id checks test a real change.
		assertNotSame(first.getDrawable().getConstantState(), second.getDrawable().getConstantState());
		((ViewPager) main.findViewById(R.id.vp_devices)).setCurrentItem(1);
		// The condition is true at once, so the call only lets pending work run before the dots
		// are read.
		AppRun.waitFor(() -> true);
		assertEquals(shadowOf(second.getDrawable()).getCreatedFromResId(), R.drawable.pager_point_h);
		assertEquals(shadowOf(first.getDrawable()).getCreatedFromResId(), R.drawable.pager_point);

		main.findViewById(R.id.btn_help).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(WebContentActivity.class.getName(), help.getComponent().getClassName());
		// WebContentActivity is handed the page to load and its title through the web_url and
		// web_title extras, which are read back here.
		assertEquals("http://127.0.0.1:18080/mobile/help-app.html", help.getStringExtra("web_url"));
		assertEquals("帮助", help.getStringExtra("web_title"));
	}

	/** a swipe across the middle of the screen */
	private void swipe(boolean leftward) {
		SlidingMenu menu = main.a();
		// The start and end points mirror each other: on a 1000-pixel-wide menu a leftward swipe
		// runs from 800 to 200 and a rightward one from 200 to 800, always at half height.
		float from = menu.getWidth() * (leftward ? 0.8f : 0.2f), to = menu.getWidth() - from, y = menu.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Five evenly spaced moves 20 ms apart, for example 680, 560, 440, 320 and 200 in the
		// leftward case, deliver the gesture as a drag with intermediate positions rather than a
		// single jump.
		for (int i = 1; i <= 5; i++) {
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		// The up event comes 20 ms after the last move, at the end point.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
		AppRun.waitFor(() -> true);
	}

	/** the page dots, the current one as * */
	private String dots() {
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_pager_points);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Each dot is identified by the resource its drawable was created from, because the
			// drawables themselves carry no id to compare.
			int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			// Any dot not built from pager_point_h reads as o, so three dots with the third one
			// highlighted read oo*.
			shown.append(dot == R.drawable.pager_point_h ? '*' : 'o');
		}
		return shown.toString();
	}

	@Test
	public void swipesTurnThePagesAndOnTheLastOneOpenTheMenu() {
		// Two leftward swipes move from the first page to the third, which is the last of the
		// three devices.
		swipe(true);
		swipe(true);
		assertEquals("oo*", dots());
		// On the last page there is no further page to turn to, and after this swipe the test
		// expects c() to be true.
		swipe(true);
		assertTrue(main.c());
		// After main.b(), a rightward swipe turns back one page to o*o, and c() stays false.
		main.b();
		swipe(false);
		assertEquals("o*o", dots());
		assertFalse(main.c());
	}

	@Test
	public void backWarnsOnceThenExits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back release must only show the warning toast; AppRun.assertExits then checks
		// that a second release exits.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", AppRun.latestToast());
		AppRun.assertExits(() -> main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
	}
}

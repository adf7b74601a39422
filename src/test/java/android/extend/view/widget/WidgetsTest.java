/*
 * Drives the extend widgets by hand under Robolectric. Built touch events pull the refresh layout,
 * a bitmap canvas samples the circular progress bar's pixels, clicks toggle the slip button, and
 * show and dismiss calls check the wait's nesting and its back handling. Each test records its
 * callbacks in the shared log and compares the log's string form, so the order of entries matters.
 * JUnit makes a fresh instance for each test method, so the activity and the log start new in
 * every test.
 */
package android.extend.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.extend.ExtendAssetManager;
import android.extend.view.ViewHelper;
import android.extend.wait.Waitting;
import android.extend.widget.ILoopPagerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Taken through create, start and resume, so views set as its content are attached to a
	 * window.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> log = new ArrayList<String>();

	/**
	 * Sends one single-pointer event at x 100 and the given y, with down time and event time both
	 * now and no meta state, so a run of calls reads as one gesture.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	@Test
	public void pullingDownTheListRefreshesUntilComplete() {
		RefreshLayout refresh = new RefreshLayout(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		refresh.addView(list);
		activity.setContentView(refresh);
		// Measured and laid out by hand at 480 by 800 so the layout has real bounds before any
		// touch arrives.
		refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		refresh.layout(0, 0, 480, 800);
		refresh.setOnHeaderViewRefreshListener(new RefreshLayout.OnRefreshListener() {
			@Override
			public void onScrollChanged(int y) {
			}

			@Override
			public void onRefresh() {
				log.add("refresh");
			}
		});
		touch(refresh, MotionEvent.ACTION_DOWN, 100);
		// Thirty moves from 120 to 700 in steps of 20 give a 600-pixel drag from the down at 100,
		// enough here to start a refresh on release.
		for (int y = 120; y <= 700; y += 20) {
			touch(refresh, MotionEvent.ACTION_MOVE, y);
		}
		// The release fires onRefresh once, so the log holds one entry.
		touch(refresh, MotionEvent.ACTION_UP, 700);
		assertEquals("[refresh]", log.toString());
		assertTrue(refresh.isHeaderViewRefresh());
		// Completing the refresh must scroll the header back out, leaving scrollY at 0.
		refresh.doHeaderViewRefreshComplete();
		assertEquals(0, refresh.getScrollY());

		refresh.setErrorMessage("无法连接服务器");
		// The error view is shown after the refresh has finished, and only its flag is checked,
		// not the text.
		refresh.showErrorView();
		assertTrue(refresh.isErrorViewShow());
	}

	@Test
	public void theProgressBarDrawsItsValue() {
		CircleProgressBar bar = new CircleProgressBar(activity, null);
		bar.setProgressColor(Color.GREEN);
		bar.setBackgroundColor(Color.GRAY);
		bar.setStrokeWidth(8);
		// Layout without measure still gives the bar the 100 by 100 bounds it draws in.
		bar.layout(0, 0, 100, 100);
		// A separate bitmap for each drawing lets the same pixel be compared before and after
		// setProgress.
		Bitmap empty = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(empty));
		bar.setProgress(25);
		Bitmap quarter = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(quarter));
		// the arc runs clockwise from the top: a quarter covers the upper right, not the bottom
		assertEquals(Color.GRAY, empty.getPixel(82, 18));
		// The point (82, 18) lies 32 right of and 32 above the centre (50, 50), on the stroke at
		// 45 degrees, so the first quarter of the arc covers it.
		assertEquals(Color.GREEN, quarter.getPixel(82, 18));
		// The point (50, 96) lies 46 below the centre, on the stroke at the bottom, which a
		// quarter does not reach.
		assertEquals(Color.GRAY, quarter.getPixel(50, 96));
	}

	@Test
	public void theSlipButtonTogglesAndReports() {
		SlipButton button = new SlipButton(activity);
		// The listener gets back the tag given here with each new state.
		button.setOnChangedListener("push", (tag, checked) -> log.add(tag + "=" + checked));
		// The first click turns the button on and the second turns it off, and each change is
		// reported.
		button.performClick();
		button.performClick();
		assertEquals("[push=true, push=false]", log.toString());
	}

	@Test
	public void theWaitShowsOnceForNestedCallsAndBackClosesIt() {
		Waitting.destroy(activity);
		Waitting wait = Waitting.obtain(activity);
		wait.setOnWaitCancelListener(view -> log.add("cancelled"));
		wait.show();
		// Two shows and one dismiss leave the wait showing, so dismiss counts down nested shows
		// instead of closing at once.
		wait.show();
		wait.dismiss();
		assertTrue(wait.isShowing());
		wait.show();
		// Back closes the wait even though a show is still counted, and it fires the cancel
		// listener; idling the main looper runs the posted work before the checks.
		wait.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wait.isShowing());
		assertEquals("[cancelled]", log.toString());
	}

	@Test
	public void noPagesNoLayoutAndAShareFromTheApplicationWork() {
		ViewPager pager = new ViewPager(activity);
		// With an empty page list the adapter gives the pager nothing to add, so it has no
		// children.
		pager.setAdapter(new ILoopPagerAdapter(new ArrayList<View>()));
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getChildCount());
		// Resource id 0 yields null instead of an exception.
		assertNull(ExtendAssetManager.inflate(activity, activity.getResources(), 0, null, false));

		// Called with the application context, not an activity; the shadow application records the
		// chooser intent it starts.
		ViewHelper.shareApp(activity.getApplication(), "分享", "阳台农业");
		Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
	}
}

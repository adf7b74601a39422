/*
 * Tests horizontal and vertical tab groups on a Robolectric activity. A tap selects a tab and
 * reports "changed", and a tap on the selected tab reports "again". A listener set before the tabs
 * still hears clicks. After tabs are replaced, the thumb is as wide as the screen's shorter side
 * divided by the tab count. On a tap, the vertical thumb's slide ends at the chosen tab's top,
 * including any offset from views above the group.
 */
package android.extend.view.tab;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.assist.ClazzLoader;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {

	/**
	 * JUnit builds a new instance for each test, so each test starts with an empty log.
	 */
	private final List<String> log = new ArrayList<String>();
	private final TabGroup.OnTabChangeListener listener = new TabGroup.OnTabChangeListener() {
		@Override
		public void onTabChanged(TabGroup group, int index) {
			log.add("changed " + index);
		}

		@Override
		public void onTabClickAgain(TabGroup group, int index) {
			log.add("again " + index);
		}
	};

	@Test
	public void tappingATabSelectsItAndReports() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalTabGroup horizontal = new HorizontalTabGroup(activity);
		horizontal.setTabs(new TabGroup.Tab("设备"), new TabGroup.Tab("植物"), new TabGroup.Tab("商城"));
		horizontal.setOnTabChangeListener(listener);
		horizontal.getTabView(2).performClick();
		// The second tap on the already selected tab reports "again", not "changed".
		horizontal.getTabView(2).performClick();
		assertEquals(2, horizontal.getSelectedTabIndex());

		VerticalTabGroup vertical = new VerticalTabGroup(activity);
		vertical.setTabs(new TabGroup.Tab("一"), new TabGroup.Tab("二"));
		vertical.setOnTabChangeListener(listener);
		vertical.getTabView(1).performClick();
		assertEquals(1, vertical.getSelectedTabIndex());
		// One log spans both groups, so the order shows each group reporting in turn.
		assertEquals("[changed 2, again 2, changed 1]", log.toString());
	}

	@Test
	public void tabsSetAfterTheListenerAnswerAndTheThumbFitsThem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalTabGroup horizontal = new HorizontalTabGroup(activity);
		// The listener is set before any tabs, so it must apply to tabs added later.
		horizontal.setOnTabChangeListener(listener);
		horizontal.setTabs(new TabGroup.Tab("设备"), new TabGroup.Tab("植物"), new TabGroup.Tab("商城"));
		// The hidden third tab is then replaced, so the thumb width below depends only on the two
		// new tabs.
		horizontal.setTabVisibility(2, View.GONE);
		horizontal.setTabs(new TabGroup.Tab("设备"), new TabGroup.Tab("植物"));
		int screen = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
		// The shorter screen side split between two tabs; for a 320-pixel side the thumb is 160
		// wide.
		assertEquals(screen / 2, ClazzLoader.getFieldValue(horizontal, "mThumbWidth"));
		horizontal.getTabView(1).performClick();
		// Setting and replacing tabs reports nothing; only the tap is logged.
		assertEquals("[changed 1]", log.toString());
		// An empty tab list is accepted without error.
		horizontal.setTabs();

		// the thumb slides to the chosen tab's top, below whatever sits above the group
		LinearLayout screenLayout = new LinearLayout(activity);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		// A 150-pixel-high view above the group moves it down, so the thumb must include the
		// group's offset.
		screenLayout.addView(new View(activity), new LinearLayout.LayoutParams(100, 150));
		VerticalTabGroup vertical = new VerticalTabGroup(activity);
		screenLayout.addView(vertical, new LinearLayout.LayoutParams(300, 600));
		activity.setContentView(screenLayout);
		vertical.setTabs(new TabGroup.Tab("一"), new TabGroup.Tab("二"), new TabGroup.Tab("三"));
		vertical.setThumbDrawableResource(com.evtetec.balconyagri.R.drawable.pager_point);
		vertical.setOnTabChangeListener(listener);
		// Runs the queued layout, so the views have real positions before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		vertical.getTabView(2).performClick();
		View thumb = (View) ClazzLoader.getFieldValue(vertical, "mThumbView");
		Animation slide = thumb.getAnimation();
		// The animation is set up by hand, and its time is set past its duration, to read where
		// the slide ends.
		slide.initialize(thumb.getWidth(), thumb.getHeight(), vertical.getWidth(), vertical.getHeight());
		slide.setStartTime(0);
		Transformation end = new Transformation();
		slide.getTransformation(slide.getDuration() + 1, end);
		float[] matrix = new float[9];
		end.getMatrix().getValues(matrix);
		View tab = vertical.getTabView(2);
		// The end position is the thumb's top plus the animation's Y translation, and it must
		// equal the tab's top plus the top of the tab's parent.
		assertEquals(((View) tab.getParent()).getTop() + tab.getTop(), thumb.getTop() + (int) matrix[Matrix.MTRANS_Y]);
	}
}

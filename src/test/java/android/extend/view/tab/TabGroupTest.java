package android.extend.view.tab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {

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
		horizontal.getTabView(2).performClick();
		assertEquals(2, horizontal.getSelectedTabIndex());

		VerticalTabGroup vertical = new VerticalTabGroup(activity);
		vertical.setTabs(new TabGroup.Tab("一"), new TabGroup.Tab("二"));
		vertical.setOnTabChangeListener(listener);
		vertical.getTabView(1).performClick();
		assertEquals(1, vertical.getSelectedTabIndex());
		assertEquals("[changed 2, again 2, changed 1]", log.toString());
	}
}

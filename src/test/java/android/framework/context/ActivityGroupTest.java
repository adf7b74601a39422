package android.framework.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtetec.balconyagri.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityGroupTest {

	/** a caller's group: its children show in one frame */
	public static class Group extends AbstractActivityGroup {
		FrameLayout frame;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			frame = new FrameLayout(this);
			setContentView(frame);
		}

		@Override
		protected ViewGroup getContainer() {
			return frame;
		}
	}

	public static class Garden extends Activity {
	}

	public static class Market extends Activity {
	}

	/**
	 * The group keeps each child it is asked to show on its stack, once. (The child's own window
	 * does not start here: Robolectric's ActivityThread cannot launch LocalActivityManager
	 * children.)
	 */
	@Test
	public void theGroupStacksTheChildrenItShows() {
		Group group = Robolectric.buildActivity(Group.class).setup().get();
		group.setContainerView(Garden.class, null, AbstractActivityGroup.MODE_DEFAULT);
		group.setContainerView(Market.class, null, AbstractActivityGroup.MODE_DEFAULT);
		group.setContainerView(Garden.class, null, AbstractActivityGroup.MODE_DEFAULT);
		java.util.Stack<AbstractActivityGroup.Entry> stack = group.getActivityNameStack(group.getKey());
		assertEquals(2, stack.size());
		assertEquals(Garden.class, stack.get(0).activityClass);
		assertEquals(Market.class, stack.get(1).activityClass);
	}

	@Test
	public void onlyBackTwiceQuits() {
		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
		quit.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		quit.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(quit.isFinishing());
		quit.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", AppRun.latestToast());
		quit.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(quit.isFinishing());
	}
}

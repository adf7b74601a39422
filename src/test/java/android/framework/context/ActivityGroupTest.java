/*
 * Tests AbstractActivityGroup, which hosts child activities in one frame through
 * LocalActivityManager and keeps a stack of their names per key. goBack pops that stack and clear
 * cuts it to its first entry. A second test checks that QuitActivity quits only on a second back
 * press. letTheThreadLaunchChildren patches Robolectric's activity thread so children can launch,
 * and shown reads the current child's text after giving its shadow the real parent. Garden and
 * Market both show their class name and the "stall" extra, so each assertion names the child on
 * top and what it was given.
 */
package android.framework.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtetec.balconyagri.AppRun;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ActivityGroupTest {

	/** a caller's group: its children show in one frame */
	public static class Group extends AbstractActivityGroup {
		/**
		 * Set in onCreate and returned by getContainer, so the group must be created before any
		 * setContainerView.
		 */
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

	/** a child: it shows its name and the stall it was given */
	public static class Garden extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TextView text = new TextView(this);
			text.setId(android.R.id.text1);
			// A missing extra prints as "null", hence "Garden null" for a child started without
			// extras.
			text.setText(getClass().getSimpleName() + " " + getIntent().getStringExtra("stall"));
			setContentView(text);
		}

		/** a child shows another in its place through its group */
		void open(Class<?> child, String stall) {
			Bundle extras = new Bundle();
			extras.putString("stall", stall);
			((AbstractActivityGroup) getParent()).setContainerView(child, extras, AbstractActivityGroup.MODE_DEFAULT);
		}
	}

	public static class Market extends Garden {
	}

	/**
	 * Robolectric leaves the activity thread's system context out, and its package manager cannot
	 * tell the SDK sandbox's name: launching a child through LocalActivityManager needs both.
	 */
	private static void letTheThreadLaunchChildren() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Class<?> child : new Class<?>[] { Garden.class, Market.class }) {
			// Registers both children so the package manager can resolve intents for them.
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, child));
		}
		ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
		Context system = thread.getSystemContext();
		Object packages = ActivityThread.getPackageManager();
		Class<?> packagesType = Class.forName("android.content.pm.IPackageManager");
		// The proxy answers only getSdkSandboxPackageName with a fixed name and passes every other
		// call on to the real package manager.
		Object answering = Proxy.newProxyInstance(packagesType.getClassLoader(), new Class<?>[] { packagesType },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox"
						: method.invoke(packages, args));
		// A new ApplicationPackageManager over the system context and the proxy becomes that
		// context's package manager.
		ReflectionHelpers.setField(system, "mPackageManager", ReflectionHelpers.callConstructor(
				Class.forName("android.app.ApplicationPackageManager"),
				ClassParameter.from(Class.forName("android.app.ContextImpl"), system), ClassParameter.from(packagesType, answering)));
		// Stored as the thread's system context so later child launches find it.
		ReflectionHelpers.setField(thread, "mSystemContext", system);
	}

	/** what the group shows of its current child, which gets its real parent in its shadow too */
	private static String shown(Group group) {
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		// Copies the child's mParent field into its shadow, so getParent in the child, as
		// Garden.open uses it, returns the group.
		shadowOf(child).setParent((Activity) ReflectionHelpers.getField(child, "mParent"));
		// the child's window is a root of its own, which a search from the frame does not enter
		return ((TextView) group.frame.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void theGroupShowsItsChildrenGoesBackAndClears() throws Exception {
		// Must run before the group launches any child.
		letTheThreadLaunchChildren();
		Group group = Robolectric.buildActivity(Group.class).setup().get();
		group.setContainerView(Garden.class, null, AbstractActivityGroup.MODE_DEFAULT);
		assertEquals("Garden null", shown(group));
		Bundle extras = new Bundle();
		extras.putString("stall", "菜");
		group.setContainerView(Market.class, extras, AbstractActivityGroup.MODE_DEFAULT);
		assertEquals("Market 菜", shown(group));
		// Two starts put two names on the stack under the group's key.
		assertEquals(2, group.getActivityNameStack(group.getKey()).size());

		// Going back shows Garden again and pops the stack to one name.
		group.goBack();
		assertEquals("Garden null", shown(group));
		assertEquals(1, group.getActivityNameStack(group.getKey()).size());

		((Garden) group.getLocalActivityManager().getCurrentActivity()).open(Market.class, "果");
		assertEquals("Market 果", shown(group));

		// clear goes back to the first child, Garden, and leaves one name and one view in the
		// frame.
		group.clear();
		assertEquals("Garden null", shown(group));
		assertEquals(1, group.getActivityNameStack(group.getKey()).size());
		assertEquals(1, group.frame.getChildCount());
	}

	@Test
	public void onlyBackTwiceQuits() {
		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
		// Menu presses do not count toward quitting.
		quit.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		quit.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(quit.isFinishing());
		quit.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back only shows a toast, read through the test helper.
		assertEquals("再按一次退出", AppRun.latestToast());
		quit.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The second back finishes the activity.
		assertTrue(quit.isFinishing());
	}
}

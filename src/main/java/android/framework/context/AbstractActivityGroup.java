/*
 * Hosts child activities inside one container view of an ActivityGroup, keeping per-key stacks of
 * Entry records for back navigation. setContainerView shows a child: it records the entry, clears
 * the container, destroys any pending child, starts the child and adds its view. goBack, peek and
 * clear walk the current key's stack and call it again through showEntry. Views are injected after
 * each setContentView, and service calls go to a lazily created MEServiceBinder.
 */
package android.framework.context;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.assist.Assert;
import android.assist.Log;
import android.content.ComponentName;
import android.content.Intent;
import android.extend.view.module.ToastHelper;
import android.framework.annotation.InjectFinder;
import android.framework.push.IMessage;
import android.framework.push.ITopic;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.Stack;

@Deprecated
public abstract class AbstractActivityGroup extends ActivityGroup implements MEServiceBinder, MEServiceBinder.OnMEServiceConnectionListener {
	/**
	 * Name of a child popped by goBack; it is destroyed in the next setContainerView, after the
	 * container is cleared.
	 */
	protected String pendingActivityName;
	/** activity name */
	private SparseArray<Stack<Entry>> activityNameStacks;
	private ViewGroup container;
	private LocalActivityManager localActivityManager;
	private MEServiceBinder serviceBinder;
	private String skinTag;

	public static int MODE_DEFAULT = 0;
	public static int MODE_SINGLE = 1;
	public static int MODE_MULTIPLE = 2;
	
	/**
	 * 子Activity视图的容器
	 */
	protected abstract ViewGroup getContainer();

	/**
	 * Stack record pairing the id a child was started under with its class, so the child can be
	 * shown again.
	 */
	public static class Entry {

		public String activityName;

		public Class activityClass;

		public Entry(String activityName, Class activityClass) {
			this.activityName = activityName;
			this.activityClass = activityClass;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any stack access; until then getActivityNameStack returns null.
		activityNameStacks = new SparseArray<Stack<Entry>>();
		ToastHelper.initHelper();
		enterAnimation();
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Runs after the content is set so FindView lookups can reach the new views.
		InjectFinder.injectView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		InjectFinder.injectView(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		InjectFinder.injectView(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
		exitAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Passes the pause on to the child activities; any exception here is swallowed.
			if (localActivityManager == null) {
				localActivityManager = getLocalActivityManager();
			}
			localActivityManager.dispatchPause(isFinishing());
		} catch (Exception ex) {
			;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (localActivityManager == null) {
				localActivityManager = getLocalActivityManager();
			}
			localActivityManager.dispatchResume();
		} catch (Exception ex) {
			Log.e("AbstractActivityGroup", ex);
		}
	} 
	
	public void onInvalidateView(boolean goBack) {
	}

	/**
	 * Subclasses override the index to choose which stack the no-argument methods use; index 0
	 * maps to key 1000.
	 */
	public int getIndex() {
		return 0;
	}

	public int getKey() {
		return getKey(getIndex());
	}

	/**
	 *  从1000开始
	 */
	public int getKey(int index) {
		return index + 1000;
	}

	/**
	 * Creates and stores an empty stack the first time a key is asked for, so the result is null
	 * only before onCreate.
	 */
	public Stack<Entry> getActivityNameStack(int key) {
		Stack<Entry> stack = null;
		if (activityNameStacks != null) {
			stack = activityNameStacks.get(key);
			if (stack == null) {
				stack = new Stack<Entry>();
				activityNameStacks.put(key, stack);
			}
		}
		return stack;
	}

	protected boolean isSkinChanged() {
		return false;
	}
	
	protected void notifySkinChanged() {
		skinTag = "";
	}
	
	public String setContainerView(Class activity, Bundle bundle, int mode) {
		return setContainerView(null, activity, bundle, mode);
	}

	/**
	 * 在container中显示指定Activity的视图，返回activity名
	 */
	public String setContainerView(String activityName, Class activity, Bundle bundle, int mode) {
		if (activity == null) {
			return null;
		}
		if (TextUtils.isEmpty(activityName)) {
			activityName = activity.getName();
			if ((mode & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
				activityName += System.currentTimeMillis();
			}
			if (bundle != null) {
				bundle.putString("activity_name", activityName);
			}
		}
		// A name already in the current stack is not pushed again, so showing an entry again
		// leaves the stack as it is. The push is also skipped when the name equals the bottom
		// entry.
		if (!containsActivityName(activityName)) {
			if (!TextUtils.isEmpty(activityName)) {
				Stack<Entry> activityStack = getActivityNameStack(getKey());
				if (activityStack != null) {
					Entry entry = null;
					if (!activityStack.isEmpty()) {
						entry = activityStack.firstElement();
					}
					if (entry == null || !activityName.equals(entry.activityName)) {
						activityStack.push(new Entry(activityName, activity));
					}
				}
			}
		}
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}

		if (container == null) {
			container = getContainer();
		}
		// The container is emptied before the pending child is destroyed, so that child's view is
		// detached first.
		container.removeAllViews();
		if (!TextUtils.isEmpty(pendingActivityName)) {
			removeActivityName(pendingActivityName);
			ActivityGroupHelper.destroyActivity(localActivityManager, pendingActivityName, true);
			pendingActivityName = null;
		}
		try {
			// A start failure is only logged; the lookup below then simply finds no child, and no
			// view is added.
			localActivityManager.startActivity(activityName, ActivityGroupHelper.createIntent(this, activity, bundle));
		} catch (Throwable e) {
			Log.v("AbstractActivityGroup", e);
		}
		Activity childActivity = localActivityManager.getActivity(activityName);
		View view = null;
		// A child with a public getRootView method supplies its own view; otherwise its window's
		// decor view is used.
		if (hasRootView(childActivity)) {
			view = findRootView(childActivity);
		} else {
			if (childActivity != null) {
				Window window = childActivity.getWindow();
				if (window != null) {
					view = window.getDecorView();
				}
			}
		}
		if (view != null) {
			container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			container.setFocusable(true);
			container.requestFocus();
		}

		return activityName;
	}

	private boolean containsActivityName(String activityName) {
		boolean found = false;
		if (!TextUtils.isEmpty(activityName)) {
			Stack<Entry> activityStack = getActivityNameStack(getKey());
			if (activityStack != null) {
				int size = activityStack.size();
				for (int i = 0; i < size; i++) {
					Entry entry = activityStack.get(i);
					if (activityName.equals(entry.activityName)) {
						found = true;
						break;
					}
				}
			}
		}
		return found;
	}

	private boolean removeActivityName(String activityName) {
		boolean removed = false;
		Stack<Entry> activityStack = getActivityNameStack(getKey());
		if (!TextUtils.isEmpty(activityName) && activityStack != null && !activityStack.isEmpty()) {
			int size = activityStack.size();
			for (int i = 0; i < size; i++) {
				Entry entry = activityStack.get(i);
				if (activityName.equals(entry.activityName)) {
					activityStack.remove(i);
					break;
				}
			}
		}
		return removed;
	}

	/**
	 * getMethod finds only public methods, inherited ones included; a missing method throws and
	 * counts as false.
	 */
	private static boolean hasRootView(Activity activity) {
		boolean result = false;
		if (activity != null) {

			Class clazz = activity.getClass();
			try {
				Method method = clazz.getMethod("getRootView");
				if (method != null) {
					result = true;
				}
			} catch (Exception ex) {
				;
			}
		}
		return result;
	}

	private static View findRootView(Activity activity) {
		View rootView = null;
		if (activity != null) {

			Class clazz = activity.getClass();
			try {
				Method method = clazz.getMethod("getRootView");
				if (method != null) {
					Object result = method.invoke(activity);
					if (result != null && result instanceof View) {
						rootView = (View) result;
					}
				}
			} catch (Exception ex) {
				;
			}
		}
		return rootView;
	}

	protected void peek() {
		Stack<Entry> activityStack = getActivityNameStack(getKey());
		if (activityStack != null && !activityStack.isEmpty()) {
			Entry entry = activityStack.peek();
			showEntry(entry);
		}
	}

	/**
	 * Needs at least two entries, so the bottom entry is never popped. The popped name is marked
	 * pending before showEntry, so the setContainerView call inside it destroys that child. For
	 * example, in stack [A, B, C], C is popped and destroyed and B is shown.
	 */
	protected void goBack() {
		Stack<Entry> activityStack = getActivityNameStack(getKey());
		if (canGoBack(activityStack)) {
			Entry pop = activityStack.pop();
			if (pop != null) {
				pendingActivityName = pop.activityName;
			}
			if (!activityStack.isEmpty()) {
				Entry entry = activityStack.peek();
				showEntry(entry);
			}
		} 
	}

	/**
	 * Leaves the current stack intact, marks its top child pending and shows the top entry of the
	 * stack for the given index. If that stack is empty, the mark stays until the next
	 * setContainerView.
	 */
	protected void goBack(int index) { 
		Stack<Entry> pending = getActivityNameStack(getKey());
		if (Assert.notEmpty(pending)) {
			Entry pop = pending.peek();
			if (pop != null) {
				pendingActivityName = pop.activityName;
			}
			
			Stack<Entry> activityStack = getActivityNameStack(getKey(index));
			if (Assert.notEmpty(activityStack)) {
				Entry entry = activityStack.peek();
				showEntry(entry);
			}
		} 
	}

	/**
	 * Pops and destroys every entry above the bottom one, then shows the bottom entry; for [A, B,
	 * C] it destroys C, then B, and shows A.
	 */
	protected void clear() {
		Stack<Entry> activityStack = getActivityNameStack(getKey());
		if (activityStack != null) {
			int size = activityStack.size();
			if (size > 0) {
				for (int i = size - 1; i > 0; i--) {
					Entry entry = activityStack.pop();
					if (entry != null) {
						ActivityGroupHelper.destroyActivity(localActivityManager, entry.activityName, true);
					}
				}
				Entry entry = activityStack.firstElement();
				showEntry(entry);
			}
		}
	}

	private void showEntry(Entry entry) {
		if (entry != null) {
			setContainerView(entry.activityName, entry.activityClass, null, 0);
			onInvalidateView(false);
		}
	}

	protected boolean canGoBack() {
		return canGoBack(getActivityNameStack(getKey()));
	}

	protected boolean canGoBack(int index) {
		Stack<Entry> activityStack = getActivityNameStack(getKey(index));
		return Assert.notEmpty(activityStack);
	}

	protected boolean canGoBack(Stack<Entry> activityStack) {
		return (activityStack != null && activityStack.size() > 1);
	}

	/**
	 * Empties the stack for the given index and destroys each child; each name is also removed
	 * from the current key's stack.
	 */
	protected void finish(int index) {
		if (Assert.notEmpty(activityNameStacks)) {
			Stack<Entry> stack = activityNameStacks.get(getKey(index));
			if (Assert.notEmpty(stack)) {
				while (!stack.isEmpty()) {
					Entry entry = stack.pop();
					if (entry != null) {
						removeActivityName(entry.activityName);
						ActivityGroupHelper.destroyActivity(localActivityManager, entry.activityName, true);
					}
				}
			}
		}
	}

	protected void enterAnimation() {
	};

	protected void exitAnimation() {
	};

	/**
	 * Looks up by class name, so it matches only a child started under its plain class name, not
	 * one with a custom or timestamped name.
	 */
	protected boolean isActivityExit(Class activity) {
		return (localActivityManager.getActivity(activity.getName()) != null);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	/**
	 * Builds the binder once, with this group as its connection listener; unbindMEService drops
	 * it, so the next bind builds a new one.
	 */
	@Override
	public final boolean bindMEService() {
		if (serviceBinder == null) {
			serviceBinder = MEServiceBinder.DefaultImpl.create(getApplicationContext()).setOnMEServiceConnectionListener(this);
		}
		return serviceBinder.bindMEService();
	}

	@Override
	public final void unbindMEService() {
		if (serviceBinder != null) {
			serviceBinder.unbindMEService();
			serviceBinder = null;
		}
	}

	@Override
	public final boolean isMESeviceConnected() {
		return serviceBinder != null ? serviceBinder.isMESeviceConnected() : false;
	}

	@Override
	public void publish(IMessage... messages) {
		// Publish, subscribe and unsubscribe calls are dropped while no binder exists.
		if (serviceBinder != null) {
			serviceBinder.publish(messages);
		}
	}

	@Override
	public final void subscribe(ITopic... topic) {
		if (serviceBinder != null) {
			serviceBinder.subscribe(topic);
		}
	}

	@Override
	public final void unsubscribe(String... topic) {
		if (serviceBinder != null) {
			serviceBinder.unsubscribe(topic);
		}
	}
}

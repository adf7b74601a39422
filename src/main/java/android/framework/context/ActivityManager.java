/*
 * A process-wide stack of activities behind synchronized methods; activities are pushed when
 * registered, removed one by one, or popped newest first.
 */
package android.framework.context;

import java.util.Stack;

/**
 * 活动栈：放入的活动可被统一取出关闭。
 */
public final class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();
	private final Stack<SuperActivity> activities = new Stack<SuperActivity>();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	public synchronized void push(SuperActivity activity) {
		activities.push(activity);
	}

	public synchronized void remove(SuperActivity activity) {
		// Removes the first matching entry from anywhere in the stack and does nothing if it is
		// absent.
		activities.remove(activity);
	}

	/** 栈空时为null */
	public synchronized SuperActivity pop() {
		return activities.isEmpty() ? null : activities.pop();
	}
}

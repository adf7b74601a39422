/*
 * Static helpers that pass navigation requests from a child Activity to its parent when that
 * parent is an AbstractActivityGroup, and otherwise fall back to ordinary platform behaviour or do
 * nothing. Every group method reads activity.getParent() and casts only after an instanceof check,
 * so a null activity or a parent of another type never reaches the group. destroyActivity works
 * directly on a LocalActivityManager: it first asks the manager to destroy the activity, then
 * removes leftover entries for that id from the manager's private fields by reflection.
 */
package android.framework.context;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.assist.Log;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * activity 帮助类
 */
public final class ActivityGroupHelper {

	private static final String LOG_TAG = "ActivityGroupHelper";

	// === 容器管理activity
	// ======================================================================

	public static void showContentView(Activity activity, Class clazz, int postion) {

		// Delegates with a null bundle, and the String the four-argument overload returns is
		// dropped.
		ActivityGroupHelper.showContentView(activity, clazz, null, postion);

	}

	public static String showContentView(Activity activity, Class clazz, Bundle bundle, int postion) {

		if (activity != null) {
			// 判断activity是否来自AbstractActivityGroup
			final Activity ag = activity.getParent();
			// Inside a group, the request goes to the group's setContainerView with a null first
			// argument, and its String result is returned to the caller.
			if (ag != null && ag instanceof AbstractActivityGroup) {
				return ((AbstractActivityGroup) ag).setContainerView(null, clazz, bundle, postion);
			}
			// 其他类型的Activity不进行管理
			else {
				// Outside a group, the class is launched as an ordinary single-top Activity and
				// the method returns null.
				activity.startActivity(ActivityGroupHelper.createIntent(activity, clazz, bundle));
			}
		}
		return null;
	}

	public static int getTabHeight(Activity activity) {
		// Fixed value; the activity argument is not read.
		return 120;
	}

	public static void finish(Activity activity) {
		if (activity != null) {
			// This only records the caller's class name as the group's pendingActivityName and
			// finishes nothing itself; outside a group the call has no effect.
			final String name = activity.getClass().getName();
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).pendingActivityName = name;
			}
		}
	}

	public static void finish(Activity activity, String name) {
		// Same as above but with an explicit name; a null or empty name is ignored, so this
		// overload can never clear the pending name.
		if (!TextUtils.isEmpty(name) && activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).pendingActivityName = name;
			}
		}
	}

	public static void finish(Activity activity, int postion) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			// Unlike the other two overloads, this one asks the group to act on the given position
			// at once rather than recording a pending name.
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).finish(postion);
			}
		}
	}

	public static void goBack(Activity activity) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).goBack();
			}
		}
	}

	public static void goBack(Activity activity, int postion) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).goBack(postion);
			}
		}
	}

	public static boolean canGoBack(Activity activity) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				return ((AbstractActivityGroup) ag).canGoBack();
			}
		}
		// Without a group parent this reports true, so a standalone Activity is treated as able to
		// go back.
		return true;
	}

	public static boolean canGoBack(Activity activity, int postion) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				return ((AbstractActivityGroup) ag).canGoBack(postion);
			}
		}
		return true;
	}

	public static void clear(Activity activity) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).clear();
			}
		}
	}

	/**
	 * 查询
	 * @param activity
	 */
	public static void peek(Activity activity) {
		if (activity != null) {
			final Activity ag = activity.getParent();
			if (ag != null && ag instanceof AbstractActivityGroup) {
				((AbstractActivityGroup) ag).peek();
			}
		}
	}

	/**
	 * destroy activity and some resource that the activity has initialized
	 * (exp. tab that is owned by the activity and Activity Instance)
	 * 
	 * @param manager
	 * @param activityId
	 * @param finish
	 */
	public static boolean destroyActivity(LocalActivityManager manager, String activityId,
			boolean finish) {
		// False only when the manager is null or the id is empty; once past that check the result
		// is true even if destruction or the cleanup below fails.
		boolean performDestory = true;

		if ((null == manager) || TextUtils.isEmpty(activityId)) {
			performDestory = false;
		} else {
			try {
				manager.destroyActivity(activityId, finish);
			} catch (Throwable e) {
				// 异常情况下继续往下走，移除掉管理里的activity信息
				Log.v(LOG_TAG, e);
			}

			Field localField = null;
			Map mActivities = null;
			try {
				// destroy activity resource that manager help them manager
				// begin remove the activity information from the Manager
				// HashMap<String, Activity> mActivities
				localField = LocalActivityManager.class.getDeclaredField("mActivities");
				// getDeclaredField throws instead of returning null, so a missing field jumps
				// straight to the catch below and the array cleanup is skipped.
				if (localField != null) {
					localField.setAccessible(true);
					mActivities = ((Map) localField.get(manager));
					if (mActivities != null) {
						mActivities.remove(activityId);
					}
				}

				// ArrayList<LocalActivityRecord> mActivityArray
				localField = LocalActivityManager.class.getDeclaredField("mActivityArray");
				if (localField != null) {
					localField.setAccessible(true);
					ArrayList mActivityArray = ((ArrayList) localField.get(manager));
					if (mActivityArray != null) {
						// Only the first record whose id equals activityId is removed; breaking
						// right after the list's own remove stops the iterator before it can throw
						// ConcurrentModificationException.
						for (Iterator it = mActivityArray.iterator(); it.hasNext();) {
							Object record = it.next();
							// The field is looked up on each record's own class, so a record whose
							// class does not declare an id field ends the scan with
							// NoSuchFieldException.
							localField = record.getClass().getDeclaredField("id");
							if (localField != null) {
								localField.setAccessible(true);
								String _id = (String) localField.get(record);
								if (activityId.equals(_id)) {
									mActivityArray.remove(record);
									break;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e);
			}
		}
		return performDestory;
	}

	protected static Intent createIntent(Activity activity, Class clazz, Bundle data) {
		Intent intent = null;
		if (activity != null && clazz != null) {
			// FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already at the top of the task
			// instead of stacking a second instance.
			intent = new Intent(activity, clazz)
			.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (data != null) {
				intent.putExtras(data);
			}
		}
		// Null when activity or clazz is null.
		return intent;
	}

}

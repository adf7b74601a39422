/*
 * Base support-library fragment adding lifecycle hooks, key and touch entry points, typed argument
 * readers and shortcuts to the hosting activity. The Bundle constructor calls onInitData, onCreate
 * calls onPrepareData, and the final onActivityCreated runs iActivityCreated, which injects views
 * and then calls onPrepareView; subclasses override these hooks. The destroyed and finished flags
 * are reset in onAttach and set by onDestroy and finish. Fragment lookups go through
 * iFragmentManager, which yields null once the activity is finishing, and each lookup helper
 * checks for that null.
 */
package android.framework.fragment;

import android.app.Activity;
import android.assist.Assert;
import android.assist.ClazzLoader;
import android.assist.Log;
import android.framework.IRuntime;
import android.framework.annotation.InjectFinder;
import android.framework.context.SuperActivity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SuperFragment extends Fragment implements KeyEvent.Callback {

	/**
	 * Host cast to FragmentActivity at attach, or null when the host is another Activity type;
	 * setRequestedOrientation calls through it.
	 */
	public FragmentActivity fragmentActivity;
	/**
	 * Cleared on each attach; destroyed is set in onDestroy and finished in finish().
	 */
	private boolean destroyed, finished;

	public SuperFragment() {
	}

	/**
	 * Calls onInitData before attach, so an override cannot use the activity or views here;
	 * Android recreates fragments through the no-argument constructor, which skips onInitData.
	 */
	public SuperFragment(Bundle bundle) {

		setArguments(bundle);
		onInitData(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragmentActivity = Assert.isInstanceOf(FragmentActivity.class, activity) ? (FragmentActivity) activity : null;

		// Clearing both flags lets a reattached instance report itself live again.
		destroyed = false;
		finished = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onPrepareData(savedInstanceState);
	}

	@Override
	@Deprecated
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// iActivityCreated is the overridable step; this method is final so the touch blocker
		// below is always installed.
		iActivityCreated(savedInstanceState);

		final View view = getView();
		if (view != null) {

			// Touches that no child view handles stop at this root view and do not fall through to
			// views underneath it.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return true;
				}
			});
		}
	}

	public void iActivityCreated(Bundle savedInstanceState) {
		// Injection runs first so an onPrepareView override can use whatever InjectFinder filled
		// in.
		InjectFinder.injectView(this);
		onPrepareView();
	}

	public void onInitData(Bundle bundle) {
	}

	public void onPrepareData(Bundle savedInstanceState) {
	}

	public void onPrepareView() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		InjectFinder.injectOptionsMenu(this, inflater, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// The action bar's home item acts as back: it removes this fragment instead of
			// finishing the activity.
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public final FragmentManager iFragmentManager() {

		// Null while the activity is finishing; callers must check, as the lookup helpers below
		// do.
		return isActivityFinishing() ? null : getFragmentManager();
	}

	/**
	 * Returns the same manager as iFragmentManager, so getChildFragments lists the same fragments
	 * as getFragments.
	 */
	public final FragmentManager iChildFragmentManager() {

		// support-v4 r7 has no child fragment managers: a fragment's fragments live in its own manager.
		return isActivityFinishing() ? null : getFragmentManager();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the support Fragment's private mChildFragmentManager by reflection; if the
			// field does not exist, getDeclaredField throws, the exception is logged, and detach
			// still completes.
			final Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			if (field != null) {
				field.setAccessible(true);
				field.set(this, null);
			}
		} catch (Exception e) {
			Log.v(SuperFragment.class.getSimpleName(), e);
		}
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy so isDestroying already reports true to code running during
		// teardown.
		destroyed = true;
		super.onDestroy();
		// Hides the host's waiting indicator; does nothing when the host is not a SuperActivity.
		hideWaitting();
	}

	protected void setRequestedOrientation(int ori) {

		// Skipped while IRuntime reports the host as finishing.
		if (!IRuntime.isFinishing(fragmentActivity))
			fragmentActivity.setRequestedOrientation(ori);
	}

	protected boolean isActivityFinishing() {

		return IRuntime.isFinishing(getActivity());
	}

	protected boolean isActivityDestroying() {

		// getActivity(Class) yields null when the host is not a SuperActivity;
		// IRuntime.isDestroying decides what that null means.
		return IRuntime.isDestroying((SuperActivity) getActivity(SuperActivity.class));
	}

	public boolean isDestroying() {
		return destroyed;
	}

	public boolean isFinishing() {
		return finished;
	}

	public void finish() {

		// support-v4 r7 has no nested fragments, so the fragment is always in its own manager.
		FragmentManager manager = iFragmentManager();
		// commitAllowingStateLoss still removes the fragment after the activity saved its state,
		// where commit would throw; the removal can then be lost on restore.
		if (manager != null) manager.beginTransaction().remove(this).commitAllowingStateLoss();

		// Set even when no manager was available and nothing was removed.
		finished = true;
	}

	/* 事件 */
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Fragments receive no touch or key events of their own; the host must forward them here,
		// and the default onTouchEvent consumes nothing.
		return onTouchEvent(e);
	}

	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}

	/* 按键 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		final View view = getView();
		// KeyEvent.dispatch calls onKeyDown, onKeyUp, onKeyLongPress or onKeyMultiple on this
		// callback; the root view's dispatcher state tracks long presses and is null when there is
		// no view.
		return event.dispatch(this, view != null ? view.getKeyDispatcherState() : null, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false marks the key as unhandled so it continues to other handlers.
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	/* 快捷操作 */
	public final android.app.Activity getActivity(Class<?> block) {

		Activity activity = (Activity) getActivity();
		// Returns the host only when it is an instance of block, so callers can cast the result;
		// null for any other host type.
		return !Assert.isInstanceOf(block, activity) ? null : activity;
	}

	public final ActionBar getActionBar() {

		ActionBarActivity activity = (ActionBarActivity) getActivity(ActionBarActivity.class);
		// Null when the host is not an ActionBarActivity.
		return activity != null ? activity.getSupportActionBar() : null;
	}

	public final View findViewById(int id) {

		View view = getView();
		// Null before the view is created or after it is destroyed.
		return view != null ? view.findViewById(id) : null;
	}

	public final Fragment findFragmentById(int id) {

		// Searches the fragment's own manager only; null when the activity is finishing or nothing
		// matches.
		FragmentManager fragmentManager = iFragmentManager();
		if (fragmentManager != null) {

			Fragment fragment = fragmentManager.findFragmentById(id);
			if (fragment != null) return fragment;
		}

		return null;
	}

	public final Fragment findFragmentByTag(String tag) {

		FragmentManager fragmentManager = iFragmentManager();
		if (fragmentManager != null) {

			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) return fragment;
		}

		return null;
	}

	public final ArrayList getFragments() {
		// Raw list of the manager's active fragments, last slot first; see the static overload.
		return getFragments(iFragmentManager(), null);
	}

	public final ArrayList getFragments(FragmentFilter filter) {
		return getFragments(iFragmentManager(), filter);
	}

	public final ArrayList getChildFragments() {
		return getFragments(iChildFragmentManager(), null);
	}

	public final ArrayList getChildFragments(FragmentFilter filter) {
		return getFragments(iChildFragmentManager(), filter);
	}

	public final void showWaitting() {

		// The waiting-indicator calls are forwarded to a SuperActivity host and ignored for any
		// other host.
		SuperActivity superActivity = ((SuperActivity) getActivity(SuperActivity.class));
		if (superActivity != null)
			superActivity.showWaitting();
	}

	public final void hideWaitting() {

		SuperActivity superActivity = ((SuperActivity) getActivity(SuperActivity.class));
		if (superActivity != null)
			superActivity.hideWaitting();
	}

	public final boolean isWaitting() {

		SuperActivity superActivity = ((SuperActivity) getActivity(SuperActivity.class));
		// Reports false when the host is not a SuperActivity.
		return superActivity != null ? superActivity.isWaitting() : false;
	}

	protected final boolean getArgumentValue(String key, boolean defaultValue) {

		final Bundle bundle = getArguments();
		// Falls back to defaultValue when Assert.notEmpty rejects the arguments bundle;
		// Bundle.getBoolean also returns defaultValue for a missing key. The scalar readers below
		// follow this pattern.
		return Assert.notEmpty(bundle) ? bundle.getBoolean(key, defaultValue) : defaultValue;
	}

	protected final boolean[] getArgumentBooleanArray(String key) {

		final Bundle bundle = getArguments();
		// The array readers return null instead of a default, both when the bundle is rejected and
		// when the key is missing.
		return Assert.notEmpty(bundle) ? bundle.getBooleanArray(key) : null;
	}

	protected final int getArgumentValue(String key, int defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getInt(key, defaultValue) : defaultValue;
	}

	protected final int[] getArgumentIntArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getIntArray(key) : null;
	}

	protected final float getArgumentValue(String key, float defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getFloat(key, defaultValue) : defaultValue;
	}

	protected final float[] getArgumentFloatArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getFloatArray(key) : null;
	}

	protected final long getArgumentValue(String key, long defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getLong(key, defaultValue) : defaultValue;
	}

	protected final long[] getArgumentLongArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getLongArray(key) : null;
	}

	protected final double getArgumentValue(String key, double defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getDouble(key, defaultValue) : defaultValue;
	}

	protected final double[] getArgumentDoubleArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getDoubleArray(key) : null;
	}

	protected final byte getArgumentValue(String key, byte defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getByte(key, defaultValue) : defaultValue;
	}

	protected final byte[] getArgumentByteArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getByteArray(key) : null;
	}

	protected final char getArgumentValue(String key, char defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getChar(key, defaultValue) : defaultValue;
	}

	protected final char[] getArgumentCharArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getCharArray(key) : null;
	}

	protected final CharSequence getArgumentValue(String key, CharSequence defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getCharSequence(key, defaultValue) : defaultValue;
	}

	protected final String getArgumentValueForString(String key, String defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getString(key, defaultValue) : defaultValue;
	}

	protected final String[] getArgumentStringArray(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getStringArray(key) : null;
	}

	protected final short getArgumentValue(String key, short defaultValue) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getShort(key, defaultValue) : defaultValue;
	}

	protected final Parcelable getArgumentValueForParcelable(String key) {

		final Bundle bundle = getArguments();
		// Null when the key is missing; the caller casts the result to the expected type.
		return Assert.notEmpty(bundle) ? bundle.getParcelable(key) : null;
	}

	protected final Serializable getArgumentValueForSerializable(String key) {

		final Bundle bundle = getArguments();
		return Assert.notEmpty(bundle) ? bundle.getSerializable(key) : null;
	}

	@Override
	public String toString() {

		// Only the class name, so all instances of one class print the same.
		return getClass().getName();
	}

	public static ArrayList getFragments(FragmentManager fragmentManager, FragmentFilter filter) {

		// Always returns a fresh list, empty when the manager is null or holds no fragments.
		ArrayList fragments = new ArrayList();

		if (fragmentManager != null) {

			// support-v4 r7 keeps its fragments in the manager's mActive list, without a getter.
			List<Fragment> _fragments = (List<Fragment>) ClazzLoader.getFieldValue(fragmentManager, "mActive");
			if (Assert.notEmpty(_fragments)) {

				Fragment fragment;
				// Walks from the last index to the first, skipping null slots; for mActive [A,
				// null, B] with no filter the result is [B, A].
				for (int i = _fragments.size() - 1; i >= 0; i--) {

					fragment = _fragments.get(i);

					if (fragment != null) {

						try {
							// A filter that throws is logged, its fragment is left out, and the
							// loop goes on with the next slot.
							if (filter == null || filter.filter(fragment))
								fragments.add(fragment);

						} catch (Exception e) {
							Log.d(SuperFragment.class.getSimpleName(), e);
						}
					}
				}
			}
		}

		return fragments;
	}
}

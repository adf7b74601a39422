package android.framework;

import android.app.Activity;
import android.extend.ExtendAssetManager;
import android.framework.entity.PullEntity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * The application environment: its context (shared with AppGlobals), folder, client id and main
 * activity.
 */
public class E extends AppGlobals {

	/** the app's folder, relative to the storage root */
	public static String sAppPath;
	/** the id the push clients connect with */
	public static String sClientId;
	/**
	 * Null counts as finished for IRuntime.isMainActivityFinish.
	 */
	public static Activity sMainActivity;

	protected E() {
	}

	/**
	 * Same lookup as AppGlobals.getString with format arguments; sAppContext must be set first, as
	 * for every method here.
	 */
	public static String getString(int resourceId, Object... formatArgs) {
		return ExtendAssetManager.getString(sAppContext.getResources(), resourceId, formatArgs);
	}

	public static Drawable getDrawable(String name) {
		// Looks the drawable up by name in the app's own package.
		return ExtendAssetManager.getDrawable(sAppContext.getPackageName(), sAppContext.getResources(), name);
	}

	public static DisplayMetrics getDisplayMetrics() {
		return sAppContext.getResources().getDisplayMetrics();
	}

	public static PullEntity getEntity(Class entityClazz, int rawResourceId) {
		return ExtendAssetManager.getEntity(sAppContext.getResources(), entityClazz, rawResourceId);
	}

	public static InputStream getInputStreamFromRaw(int rawResourceId) {
		return ExtendAssetManager.getInputStreamFromRaw(sAppContext.getResources(), rawResourceId);
	}

	public static InputStream getInputStreamFromAssets(String fileName) {
		return ExtendAssetManager.getInputStreamFromAssets(sAppContext.getResources(), fileName);
	}
}

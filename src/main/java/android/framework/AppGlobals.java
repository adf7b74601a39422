package android.framework;

import android.content.Context;
import android.extend.ExtendAssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The application context shared by the framework and its resource helpers.
 */
public class AppGlobals {

	/**
	 * Every helper here reads this, so it must be set before any of them is called.
	 */
	public static Context sAppContext;

	/** true when app_config.properties came from the app folder rather than the assets */
	public static boolean sIsLSDC;

	protected AppGlobals() {
	}

	public static String getString(int resourceId) {
		return ExtendAssetManager.getString(sAppContext.getResources(), resourceId);
	}

	public static String getString(String resourceName) {
		// A name with no string resource gives id 0.
		return getString(sAppContext.getResources().getIdentifier(resourceName, "string", sAppContext.getPackageName()));
	}

	public static Drawable getDrawable(int resourceId) {
		return ExtendAssetManager.getDrawable(sAppContext.getResources(), resourceId);
	}

	public static float getDimension(int resourceId) {
		return ExtendAssetManager.getDimension(sAppContext.getResources(), resourceId);
	}

	public static View inflate(int layoutId) {
		// With no parent, the layout root's layout_* attributes are not applied.
		return LayoutInflater.from(sAppContext).inflate(layoutId, null);
	}
}

/*
 * Loads resources from an APK file that is not the running app's own package, and reads values out
 * of them. createResources builds an AssetManager by reflection, adds the APK path through
 * addAssetPath, and wraps it in a Resources object with the given metrics and configuration. The
 * three-argument getResources keeps each result in a static map keyed by path so later calls reuse
 * it. The other static helpers turn a resource name into an identifier through getIdentifier, then
 * fetch strings, drawables, streams, fragments or entities by that identifier. They return null or
 * 0 when the Resources is null or the identifier is 0.
 */
package android.extend;

import android.assist.Assert;
import android.assist.ClazzLoader;
import android.assist.Log;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.framework.entity.EntityBuilder;
import android.framework.entity.PullEntity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ExtendAssetManager {
	
	/**
	 * Maps each APK file path to the Resources built for it. Only the three-argument getResources
	 * creates the map, so the one-argument overload returns null until that has run at least once.
	 */
	private static HashMap resourceCache;

	/**
	 * Parses the layout XML from the given Resources but inflates it with the caller's Context.
	 * Returns null when context or resources is null, or when getting the layout or inflating it
	 * throws; the error is only logged.
	 */
	public static View inflate(Context context,final Resources resources,
			final int layoutId, ViewGroup parent,
			final boolean attachToRoot) {

		View view = null;

		if (context != null && resources != null) {

			LayoutInflater layoutInflater = LayoutInflater.from(context);

			XmlResourceParser xmlResourceParser = null;

			try {
				// getLayout hands back an open parser, and the finally block closes it whether
				// inflation succeeds or fails.
				xmlResourceParser = resources.getLayout(layoutId);
				view = layoutInflater.inflate(xmlResourceParser, parent,
						attachToRoot);
			} catch (Throwable e) {
				Log.e("", e);
			} finally {
				// 关闭XmlResourceParser
				if (xmlResourceParser != null)
					xmlResourceParser.close();
			}
		}

		return view;
	}

	/**
	 * 从缓存中获取Resources
	 * 
	 * @param apkPath
	 * @return
	 */
	public static Resources getResources(final String apkPath) {

		// Only reads the cache, so a path that was never passed to the three-argument overload
		// yields null.
		if (Assert.notEmpty(resourceCache) && Assert.notEmpty(apkPath)) {

			return (Resources) resourceCache.get(apkPath);
		}

		return null;
	}

	/**
	 * 获取或创建Resources，并加入缓存
	 * 
	 * @param apkFilePath
	 * @param metrics
	 * @param configuration
	 * @return
	 */
	public static Resources getResources(String apkFilePath,
			DisplayMetrics metrics, Configuration configuration) {

		Resources resources = null;

		// The map is created before the arguments are checked, so even a call with invalid
		// arguments leaves an empty cache behind.
		if (resourceCache == null) {
			resourceCache = new HashMap();
		}

		if (Assert.notEmpty(apkFilePath) && metrics != null
				&& configuration != null) {

			// The key is the path alone, so a cached entry is returned even if the metrics or
			// configuration differ from the ones it was built with.
			if (Assert.containsKey(resourceCache, apkFilePath)) {

				resources = (Resources) resourceCache.get(apkFilePath);

			} else {

				resources = createResources(apkFilePath, metrics, configuration);
			}

			// 加入缓存; a failed creation is not cached, so the next call tries again
			if (resources != null)
				resourceCache.put(apkFilePath, resources);
		}

		return resources;
	}

	/**
	 * 创建Resources
	 * 
	 * @param apkFilePath
	 * @param metrics
	 * @param configuration
	 * @return
	 */
	public static Resources createResources(String apkFilePath,
			DisplayMetrics metrics, Configuration configuration) {

		// Returns null when the path is empty, when metrics or configuration is null, or when any
		// reflective step throws; that exception is logged.
		if (Assert.notEmpty(apkFilePath) && metrics != null
				&& configuration != null) {

			try {

				// 创建AssetManager
				AssetManager assetManager = (AssetManager) ClazzLoader
						.newInstance(AssetManager.class);

				// 获取addAssetPath方法
				Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath",
						String.class);

				// 请求访问
				if (addAssetPath != null) {


					addAssetPath.setAccessible(true);

					// 添加路径
					addAssetPath.invoke(assetManager, apkFilePath);
				}

				// 创建Resources实例
				Resources resources = Resources.class.getConstructor(
						AssetManager.class, DisplayMetrics.class,
						Configuration.class).newInstance(assetManager,
						metrics, configuration);

				return resources;

			} catch (Throwable e) {

				Log.e("ExtendAssetManager",e);
			}
		}

		return null;
	}

	public static int getId(String packageName, Resources resources,
			String key) {

		return getIdentifier(packageName, resources, key, "id");
	}

	public static String getString(Resources resources, int resourceId) {

		// Identifier 0 serves as "none" in every getter here, because the platform never assigns 0
		// to a real resource. A non-zero identifier that is not defined still reaches Resources.
		if (resources != null && resourceId != 0) {

			return resources.getString(resourceId);
		}

		return null;
	}

	public static String getString(Resources resources, int resourceId,
			Object... formatArgs) {

		if (resources != null && resourceId != 0) {

			return resources.getString(resourceId, formatArgs);
		}

		return null;
	}

	public static String[] getStringArray(Resources resources, int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.getStringArray(resourceId);
		}

		return null;
	}

	/**
	 * The 0 returned for a missing resource looks the same as a real colour value of 0;
	 * getDimension and getInteger behave the same way.
	 */
	public static int getColor(Resources resources, int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.getColor(resourceId);
		}

		return 0;
	}

	public static ColorStateList getColorStateList(Resources resources,
			int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.getColorStateList(resourceId);
		}

		return null;
	}

	public static float getDimension(Resources resources, int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.getDimension(resourceId);
		}

		return 0;
	}

	public static int getInteger(Resources resources, int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.getInteger(resourceId);
		}

		return 0;
	}

	public static Drawable getDrawable(Resources resources, int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.getDrawable(resourceId);
		}

		return null;
	}

	public static Drawable getDrawable(String packageName, Resources resources,
			String key) {

		return getDrawable(resources,
				getDrawableResourceId(packageName, resources, key));
	}

	/**
	 * Falls back to defaultResourceId when the key is empty or not found. Example: if "icon" is
	 * not defined in packageName, the lookup gives 0, so defaultResourceId is loaded instead, from
	 * the same Resources.
	 */
	public static Drawable getDrawable(String packageName, Resources resources,
			String key, int defaultResourceId) {

		int resourceId = 0;

		if (!Assert.isEmpty(key)) {

			resourceId = getDrawableResourceId(packageName, resources, key);
		}

		return getDrawable(resources, resourceId != 0 ? resourceId
				: defaultResourceId);
	}

	public static int getDrawableResourceId(final String packageName,
			final Resources resources, final String key) {

		return getIdentifier(packageName, resources, key, "drawable");
	}

	public static int getStringResourceId(final String packageName,
			final Resources resources, final String key) {

		return getIdentifier(packageName, resources, key, "string");
	}

	public static int getStringArrayResourceId(final String packageName,
			final Resources resources, final String key) {

		return getIdentifier(packageName, resources, key, "array");
	}

	/**
	 * All name lookups go through here. Resources.getIdentifier searches for key under type within
	 * packageName. The result is 0 when key, packageName or resources is missing, when the name is
	 * not defined, or when the call throws; a thrown error is logged at debug level.
	 */
	public static int getIdentifier(final String packageName,
			final Resources resources, final String key, final String type) {

		int resourceId = 0;

		try {

			if (Assert.notEmpty(key) && resources != null
					&& Assert.notEmpty(packageName)) {

				resourceId = resources.getIdentifier(key, type, packageName);
			}

		} catch (Throwable e) {

			Log.d("ExtendAssetManager",e);
		}

		return resourceId;
	}

	/**
	 * The returned stream is open, and the caller must close it.
	 */
	public static InputStream getInputStreamFromRaw(Resources resources,
			int resourceId) {

		if (resources != null && resourceId != 0) {

			return resources.openRawResource(resourceId);
		}

		return null;
	}

	/**
	 * Opens a file from the assets of the given Resources, not the app's own assets. Returns null
	 * when resources or the name is missing, or when opening fails; the caller closes the stream.
	 */
	public static InputStream getInputStreamFromAssets(Resources resources,
			String fileName) {

		if (resources != null && Assert.notEmpty(fileName)) {

			try {

				return resources.getAssets().open(fileName);

			} catch (Exception e) {

				Log.d("ExtendAssetManager",e);
			}
		}

		return null;
	}

	/**
	 * 返回资源编号对应的字符串。
	 * 
	 * @param appCode
	 *            应用编码（当前未使用）。
	 * @param resources
	 *            Resources。
	 * @param friendlyResourceId
	 *            友好编号。
	 * @return
	 */
	public static String getMapping(String appCode, Resources resources,
			int friendlyResourceId) {

		return getString(resources, friendlyResourceId);
	}

	/**
	 * 按资源名称返回对应的字符串。
	 * 
	 * @param appCode
	 *            应用编码。
	 * @param resources
	 *            Resources。
	 * @param resourceName
	 *            资源名称。
	 * @return
	 */
	public static String getMapping(String appCode, Resources resources,
			String resourceName) {

		int friendlyResourceId = 0;

		if (!Assert.isEmpty(resourceName)) {

			friendlyResourceId = getStringResourceId(appCode, resources, resourceName);
		}

		return getMapping(appCode, resources, friendlyResourceId);
	}

	/**
	 * Turns a fragment class into the name of the class to create. Example: the class HomeFragment
	 * is looked up as the string resource "HomeFragment", and that string's value is the name
	 * handed to ClazzLoader. Returns null when the class is null or no mapping exists.
	 */
	public static Fragment newFragmentInstance(final String appCode,
			final Resources resources, Class contentFragmentClazz,
			Object... contentFragmentParams) {

		String contentFragmentClazzMapping = null;

		if (contentFragmentClazz != null) {

			contentFragmentClazzMapping = getMapping(appCode, resources,
					contentFragmentClazz.getSimpleName());
		}

		return newFragmentInstance(resources, contentFragmentClazzMapping,
				contentFragmentParams);
	}

	public static Fragment newFragmentInstance(final Resources resources,
			int resourceId, Object... contentFragmentParams) {

		return newFragmentInstance(resources, getString(resources, resourceId),
				contentFragmentParams);
	}

	/**
	 * Creates the fragment by name, passing contentFragmentParams to ClazzLoader. The cast throws
	 * ClassCastException if the created object is not a support Fragment.
	 */
	public static Fragment newFragmentInstance(final Resources resources,
			final String contentFragmentName, Object... contentFragmentParams) {

		if (Assert.notEmpty(contentFragmentName)) {

			return (Fragment) ClazzLoader.newInstance(contentFragmentName, contentFragmentParams);
		}

		return null;
	}

	/**
	 * Parses a raw resource into an entity of entityClazz through EntityBuilder.
	 */
	public static PullEntity getEntity(Resources resources,
			Class entityClazz, int friendlyResourceId) {

		// A friendlyResourceId of 0 or null resources passes a null stream to EntityBuilder.
		return (PullEntity) EntityBuilder.create(
				entityClazz,
				getInputStreamFromRaw(resources,
						friendlyResourceId));
	}
}

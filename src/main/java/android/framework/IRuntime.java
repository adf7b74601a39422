package android.framework;

import android.app.Activity;
import android.assist.ClazzLoader;
import android.assist.Utility;
import android.content.pm.ApplicationInfo;
import android.framework.context.SuperActivity;
import android.framework.push.SuperMEClient;
import android.framework.push.SuperMEServerDemon;
import android.os.Looper;

/**
 * The runtime: turns the class names of runtime_config.properties into classes and instances, and
 * answers the thread and activity questions the framework asks.
 */
public final class IRuntime {

	private static AppConfigure appConfig;

	private IRuntime() {
	}

	/** a debuggable build: analytics stay off */
	public static boolean isDevelopMode() {
		// Reads the manifest's debuggable flag; needs sAppContext set.
		return (AppGlobals.sAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static String getB() {
		return RuntimeConfigure.getInstance().getB();
	}

	public static boolean isShowToConsole() {
		return RuntimeConfigure.getInstance().isShowToConsole();
	}

	public static boolean isLandscape() {
		return Shape.getShape().landscape;
	}

	public static boolean isRunningInMainThread() {
		// A thread without a looper gives null here, so false.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static boolean isFinishing(Activity activity) {
		// A null activity counts as finishing.
		return activity == null || activity.isFinishing();
	}

	public static boolean isDestroying(SuperActivity activity) {
		return activity == null || activity.isDestroying();
	}

	public static boolean isMainActivityFinish() {
		return isFinishing(E.sMainActivity);
	}

	public static Class<?> getMEServiceClazz() {
		return ClazzLoader.forName(RuntimeConfigure.getInstance().getImplMEService());
	}

	public static SuperMEClient newMEClient() {
		// A configured class that is not a SuperMEClient fails the cast.
		return (SuperMEClient) ClazzLoader.newInstance(RuntimeConfigure.getInstance().getImplMEClient());
	}

	public static SuperMEServerDemon newMEServerDemon() {
		return (SuperMEServerDemon) ClazzLoader.newInstance(RuntimeConfigure.getInstance().getImplMEServerDemon());
	}

	/**
	 * The app config named by app_config, built on the default file path, loaded and watched for
	 * changes; null when the name is missing.
	 */
	public static synchronized AppConfigure obtainAppConfig() {
		// Synchronized so only one config is created and watched.
		if (appConfig == null) {
			appConfig = (AppConfigure) ClazzLoader.newInstance(RuntimeConfigure.getInstance().getAppConfig(), "");
			// A null result is not cached, so a later call tries again.
			if (appConfig != null) {
				// Loaded before watching starts.
				appConfig.initConfigure();
				appConfig.startWatching();
			}
		}
		return appConfig;
	}

	public static String getAppSignToCharsString() {
		return Utility.getAppSignToCharsString(AppGlobals.sAppContext, AppGlobals.sAppContext.getPackageName());
	}
}
